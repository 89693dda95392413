/*
 * One login record read through getters: ip, ipAddress and intime, all kept as strings.
 */
package com.lanrozo.ruanquestion.Model.LoginRecord;

/**
 * 一条登录记录。
 */
public class LoginRecordList {

    private String ip;
    private String ipAddress;
    private String intime;

    public String getIp() {
        return ip;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getIntime() {
        return intime;
    }
}
