/*
 * Response model for a live channel: a state and a message, plus a data object that holds only the
 * channel number as a String.
 */
package com.lanrozo.ruanquestion.Model;

/**
 * 直播频道，state 为字符串 "0" 表示成功。
 */
public class LiveB {

    private String state;
    private String message;
    private DataBean data;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        //保利威直播频道号
        private String polyvZBID;

        public String getPolyvZBID() {
            return polyvZBID;
        }
    }
}
