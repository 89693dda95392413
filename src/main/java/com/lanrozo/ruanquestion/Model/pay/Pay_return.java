/*
 * Pairs a TradeNo with a price, both Strings set by the constructor in that order. For tradeNo
 * "T1" and price "9.9", toString gives Pay_return{TradeNo='T1', price='9.9'}.
 */
package com.lanrozo.ruanquestion.Model.pay;

public class Pay_return {

    String TradeNo;
    String price;

    public Pay_return(String tradeNo, String price) {
        TradeNo = tradeNo;
        this.price = price;
    }

    @Override
    public String toString() {
        return "Pay_return{" +
                "TradeNo='" + TradeNo + '\'' +
                ", price='" + price + '\'' +
                '}';
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public void setTradeNo(String tradeNo) {
        TradeNo = tradeNo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
