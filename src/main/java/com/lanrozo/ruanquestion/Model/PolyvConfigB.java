/*
 * Response model for the video SDK configuration: a text state, a message, and a data object of
 * account ids, app ids, keys, and read and write tokens, all kept as strings with getters only.
 */
package com.lanrozo.ruanquestion.Model;

/**
 * 保利威视频配置，state 为字符串 "0" 表示成功。
 */
public class PolyvConfigB {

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

    /**
     * Each field name, such as SDKSecret or zb_userid, has to equal its response key exactly for
     * Gson to fill it, so renaming a field leaves it unset.
     */
    public static class DataBean {
        private String SDKSecret;
        private String AppSecret;
        private String userid;
        private String zb_userid;
        private String appid;
        private String secretkey;
        private String writetoken;
        private String readtoken;
        private String zb_username;

        public String getSDKSecret() {
            return SDKSecret;
        }

        public String getAppSecret() {
            return AppSecret;
        }

        public String getUserid() {
            return userid;
        }

        public String getZb_userid() {
            return zb_userid;
        }

        public String getAppid() {
            return appid;
        }

        public String getSecretkey() {
            return secretkey;
        }

        public String getWritetoken() {
            return writetoken;
        }

        public String getReadtoken() {
            return readtoken;
        }

        public String getZb_username() {
            return zb_username;
        }
    }
}
