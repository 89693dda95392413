/*
 * Holds two strings, Src and Url, each read and written through its own getter and setter; both
 * stay null until set.
 */
package com.lanrozo.ruanquestion.Model.Home;

public class BannerList {
    private String Src;
    private String Url;

    public String getSrc() {
        return Src;
    }

    public void setSrc(String src) {
        Src = src;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
