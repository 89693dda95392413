/*
 * Read-only bundle of seven strings from a WeChat Pay order reply: trade number, app and merchant
 * ids, prepay id, nonce, timestamp and signature. No setters exist, so every getter gives null
 * until filled elsewhere.
 */
package com.lanrozo.ruanquestion.Model.pay;

/**
 * 微信支付下单返回的参数。
 */
public class WeiPay {

    private String TradeNo;
    private String appid;
    private String mchid;
    private String prepayid;
    private String noncestr;
    private String timeStamp;
    private String sign;

    public String getTradeNo() {
        return TradeNo;
    }

    public String getAppid() {
        return appid;
    }

    public String getMchid() {
        return mchid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
