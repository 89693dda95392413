/*
 * Keeps dtcnt and hgl as Strings with no parsing, so any numeric use needs a conversion by the
 * caller.
 */
package com.lanrozo.ruanquestion.Model;

public class Stats {

    private String dtcnt;
    private String hgl;

    public String getDtcnt() {
        return dtcnt;
    }

    public void setDtcnt(String dtcnt) {
        this.dtcnt = dtcnt;
    }

    public String getHgl() {
        return hgl;
    }

    public void setHgl(String hgl) {
        this.hgl = hgl;
    }
}
