/*
 * Read-only username, intime and bcontent strings; nothing here assigns them, so each getter gives
 * null unless filled elsewhere.
 */
package com.lanrozo.ruanquestion.Model;

/**
 * 题目的一条评论。
 */
public class comments {

    private String username;
    private String intime;
    private String bcontent;

    public String getUsername() {
        return username;
    }

    public String getIntime() {
        return intime;
    }

    public String getBcontent() {
        return bcontent;
    }
}
