/*
 * Holds two strings, Parms and TradeNo, set together by the constructor and changeable through
 * setters.
 */
package com.lanrozo.ruanquestion.Model.pay;

public class Alipay {
    //    TradeNo	商品订单号
    //Parms	支付宝支付所需参数

    public Alipay(String parms, String tradeNo) {
        // The constructor takes parms before tradeNo, while Pay_return takes tradeNo first. Both
        // arguments are Strings, so a swapped call still compiles.
        Parms = parms;
        TradeNo = tradeNo;
    }

    private String Parms;
    private String TradeNo;

    @Override
    public String toString() {
        return "Alipay{" +
                "Parms='" + Parms + '\'' +
                ", TradeNo='" + TradeNo + '\'' +
                '}';
    }

    public String getParms() {
        return Parms;
    }

    public void setParms(String parms) {
        Parms = parms;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public void setTradeNo(String tradeNo) {
        TradeNo = tradeNo;
    }
}
