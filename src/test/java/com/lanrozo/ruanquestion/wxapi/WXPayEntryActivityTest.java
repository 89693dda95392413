/*
 * Checks how the pay result screen handles a trade the server still has as unpaid. A real WxPay
 * order is created for the user test, and its trade number is stored under WX/key. A successful
 * PayResp is then delivered through the SDK channel from a context that reports WeChat's package.
 * The screen must show a 支付失败 dialog, start nothing and leave the user without VIP, and it must
 * finish after the positive button.
 */
package com.lanrozo.ruanquestion.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.pay.WeiPay;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class WXPayEntryActivityTest extends AppTestBase {

    /** WeChat hands its pay result to the app: the SDK's message envelope around resp.toBundle, from WeChat's package. */
    private static Intent fromWeChat(PayResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        // Unlike the login helper, this names the target class explicitly.
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        // Overriding getPackageName makes the message appear to come from WeChat's package.
        Context wechat = new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // send must report true, which here means it started the activity.
        assertTrue(MMessageActV2.send(wechat, args));
        // The SDK's token key and value are put on the intent that was received.
        return nextStarted().putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
    }

    @Test
    public void payResultAsksServerForTheStoredTradeWhichIsUnpaid() {
        // the state PayPresenter leaves before handing off to WeChat: a WxPay order and its trade number in WX/key
        LoginModel user = loginAs("test", "123456");
        // blockingFirst makes the order request synchronous, so the trade and prepay ids exist
        // before the response is built.
        WeiPay order = RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .WxPay(user.getUsername(), user.getUsername(), "", user.getToken(), "398", "一年VIP会员")
                .blockingFirst().getData();
        // This is the trade number the pay screen reads back when it asks the server about the
        // payment.
        new SharedPreferencesHelper(app(), "WX").put("key", order.getTradeNo());

        PayResp resp = new PayResp();
        // Error code 0 reports success from WeChat's side, but the server's unpaid trade still
        // decides the outcome.
        resp.errCode = 0;
        resp.prepayId = order.getPrepayid();
        Intent intent = fromWeChat(resp);
        assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());
        WXPayEntryActivity activity = launch(WXPayEntryActivity.class, intent);

        // The dialog appears only after the server has answered, so the test polls for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("支付失败"));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(server.store().user("test").vip);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }
}
