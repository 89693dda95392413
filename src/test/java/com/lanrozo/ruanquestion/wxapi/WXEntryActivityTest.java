/*
 * Checks WeChat login through WXEntryActivity. fromWeChat builds the intent WeChat would deliver
 * by sending a SendAuth response through the SDK's MMessageActV2 channel and reading back the
 * started intent. There are three cases. A code tied to an existing account logs zhangsan in. A
 * new code leads to phone binding by image captcha and SMS code, links the union id and then logs
 * in at once the next time. A cancelled or unknown code logs nobody in.
 */
package com.lanrozo.ruanquestion.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Page.Avtivity.BindWeiXin.BindWeiXinActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.TestUsers;
import com.lanrozo.ruanquestion.Util.Utils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import quizserver.Store;

public class WXEntryActivityTest extends AppTestBase {

    /**
     * What WeChat hands the app after the user answers the auth request: the SendAuth.Resp bundle with
     * WeChat's token, sent through the SDK's own message channel (which signs it) to the app's WXEntryActivity.
     */
    public static Intent fromWeChat(String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // toBundle writes the response's code and error code into the bundle that the entry
        // activity reads.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.content = "sendresp";
        args.bundle = bundle;
        // send starts an activity in the target package, and nextStarted picks that intent up.
        MMessageActV2.send(app(), args);
        Intent intent = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void boundWeChatLogsIn() {
        // On the test server this code belongs to zhangsan, as the username assertion shows.
        WXEntryActivity entry = launch(WXEntryActivity.class, fromWeChat("wxcode-zhangsan", BaseResp.ErrCode.ERR_OK));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("zhangsan", Utils.getLoginModel(app()).getUsername());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void unboundWeChatBindsAPhoneByCaptchaAndSmsThenLogsIn() {
        // A fresh user whose phone the bind step uses. The finally block removes it even when an
        // assertion fails.
        Store.User u = TestUsers.add(server, "wxbind9", "13600136009", "wx1234");
        try {
            launch(WXEntryActivity.class, fromWeChat("wxcode-new", BaseResp.ErrCode.ERR_OK));
            Intent next = nextStarted();
            assertEquals(BindWeiXinActivity.class.getName(), next.getComponent().getClassName());
            // The "value" extra carries the union id the server returned for this unbound code.
            assertEquals("oWx-new", next.getStringExtra("value"));

            BindWeiXinActivity bind = launch(BindWeiXinActivity.class, next);
            // Polls until the image captcha has loaded, because its text is typed in next.
            waitFor(() -> bind.getimageCode() != null);
            ((EditText) bind.findViewById(R.id.login_Phone)).setText("13600136009");
            ((EditText) bind.findViewById(R.id.login_code_edit)).setText(bind.getimageCode());
            bind.findViewById(R.id.login_code_but).performClick();
            waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
            ((EditText) bind.findViewById(R.id.login_code)).setText(server.store().smsCode("13600136009", "7"));
            bind.findViewById(R.id.login_Submits).performClick();

            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals("wxbind9", Utils.getLoginModel(app()).getUsername());
            // The server wrote the union id into the same store object the test holds.
            assertEquals("oWx-new", u.unionid);

            // from now on this WeChat logs in at once
            launch(WXEntryActivity.class, fromWeChat("wxcode-new", BaseResp.ErrCode.ERR_OK));
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            TestUsers.remove(server, u);
        }
    }

    @Test
    public void cancelledOrUnknownAuthLogsNobodyIn() {
        // With a cancelled response the activity finishes without waiting on the server.
        WXEntryActivity cancelled = launch(WXEntryActivity.class, fromWeChat(null, BaseResp.ErrCode.ERR_USER_CANCEL));
        assertTrue(cancelled.isFinishing());

        // The server does not know this code, so the activity finishes only after the server
        // replies, hence the wait.
        WXEntryActivity unknown = launch(WXEntryActivity.class, fromWeChat("wxcode-forged", BaseResp.ErrCode.ERR_OK));
        waitFor(unknown::isFinishing);
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // No login model is stored after either case.
        assertNull(Utils.getLoginModel(app()));
    }
}
