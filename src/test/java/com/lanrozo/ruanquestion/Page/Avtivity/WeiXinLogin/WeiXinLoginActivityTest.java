/*
 * Checks the login choice screen: the WeiXinLogin image only shows a toast and starts nothing,
 * while the login button starts LoginActivity and finishes the choice screen.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Page.Avtivity.Login.LoginActivity;
import com.lanrozo.ruanquestion.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WeiXinLoginActivityTest extends AppTestBase {

    @Test
    public void weChatImageSaysNoWeChatAndLoginOpensLoginPage() {
        WeiXinLoginActivity choice = launch(WeiXinLoginActivity.class);
        choice.findViewById(R.id.WeiXinLogin_Image).performClick();
        assertEquals("未安装微信客户端无法使用微信登录", ShadowToast.getTextOfLatestToast());
        // A null here proves the image tap started no screen at all, only the toast.
        assertNull(shadowOf(app()).getNextStartedActivity());

        choice.findViewById(R.id.WeiXinLogin_Login).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(choice.isFinishing());
    }
}
