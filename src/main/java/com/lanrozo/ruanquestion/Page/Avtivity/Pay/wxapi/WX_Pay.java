/*
 * Wraps the WeChat SDK: one method checks whether the app is installed, and the other builds a
 * payment request and sends it.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Pay.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：检查是否装了微信，把服务器下的预支付单交给微信
 */
public class WX_Pay {

    private Context context;

    public WX_Pay(Context context) {
        this.context = context;
    }

    public boolean isWeChatAppInstalled(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        return api.isWXAppInstalled();
    }

    /**
     * 调起微信支付，结果由 WXPayEntryActivity 收到
     */
    public void pay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        // A new API object is created and registered under the given app id on each call.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        // This is the one fixed field of the request; every other field is copied from the
        // arguments as given.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        api.sendReq(req);
    }
}
