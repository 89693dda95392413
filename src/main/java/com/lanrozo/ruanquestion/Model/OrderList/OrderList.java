/*
 * One order read through getters: TradeNo, price and intime, all strings, so the price must be
 * parsed before any arithmetic.
 */
package com.lanrozo.ruanquestion.Model.OrderList;

/**
 * 一条订单，价格是字符串。
 */
public class OrderList {

    private String TradeNo;
    private String price;
    private String intime;

    public String getTradeNo() {
        return TradeNo;
    }

    public String getPrice() {
        return price;
    }

    public String getIntime() {
        return intime;
    }
}
