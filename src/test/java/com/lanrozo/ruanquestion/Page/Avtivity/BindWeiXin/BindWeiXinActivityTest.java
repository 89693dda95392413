/*
 * Starts from a WeChat reply to WXEntryActivity, which opens the bind screen, and walks three
 * failures on that screen. First comes a wrong picture captcha, then an unregistered phone asking
 * for an SMS code, then a wrong SMS code. At the end nothing is stored: no login, no next
 * activity, no unionid on the store's "test" user, and the screen stays open.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.BindWeiXin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.Util.Utils;
import com.lanrozo.ruanquestion.wxapi.WXEntryActivity;
import com.lanrozo.ruanquestion.wxapi.WXEntryActivityTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BindWeiXinActivityTest extends AppTestBase {

    private static void type(BindWeiXinActivity bind, int id, String text) {
        ((EditText) bind.findViewById(id)).setText(text);
    }

    @Test
    public void unknownPhoneWrongCaptchaOrWrongCodeBindsNothing() {
        launch(WXEntryActivity.class, WXEntryActivityTest.fromWeChat("wxcode-new", BaseResp.ErrCode.ERR_OK));
        BindWeiXinActivity bind = launch(BindWeiXinActivity.class, nextStarted());
        // The picture captcha loads asynchronously; its code is read back later and typed as the
        // correct one.
        waitFor(() -> bind.getimageCode() != null);

        type(bind, R.id.login_Phone, "13500135009");
        type(bind, R.id.login_code_edit, "0000");
        bind.findViewById(R.id.login_code_but).performClick();
        // The wrong captcha is rejected without waiting for the looper, so the check runs before
        // any server request.
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.login_code_edit, bind.getimageCode());
        bind.findViewById(R.id.login_code_but).performClick();
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // After the server refuses the phone, the button still reads 获取验证码, so no countdown
        // started.
        assertEquals("获取验证码", ((android.widget.TextView) bind.findViewById(R.id.login_code_but)).getText().toString());

        type(bind, R.id.login_Phone, "13800138000");
        type(bind, R.id.login_code, "1");
        bind.findViewById(R.id.login_Submits).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(Utils.getLoginModel(app()));
        assertEquals("", server.store().user("test").unionid);
        assertFalse(bind.isFinishing());
    }
}
