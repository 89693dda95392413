/*
 * Groups two int counters, dtcnt and lxcnt, with three strings, xxtime, Kemu and yuce, behind
 * plain getters and setters.
 */
package com.lanrozo.ruanquestion.Model.Assessment;

public class AssessmentModel{

    /**
     * dtcnt is an int here, but Stats stores a field of the same name as a String, so moving a
     * value between the two needs a conversion.
     */
    private int dtcnt;
    private String xxtime;
    private String Kemu;
    private String yuce;
    private int lxcnt;

    public String getKemu() {
        return Kemu;
    }

    public void setKemu(String kemu) {
        Kemu = kemu;
    }

    public String getYuce() {
        return yuce;
    }

    public void setYuce(String yuce) {
        this.yuce = yuce;
    }

    public int getLxcnt() {
        return lxcnt;
    }

    public void setLxcnt(int lxcnt) {
        this.lxcnt = lxcnt;
    }

    public int getDtcnt() {
        return dtcnt;
    }

    public void setDtcnt(int dtcnt) {
        this.dtcnt = dtcnt;
    }

    public String getXxtime() {
        return xxtime;
    }

    public void setXxtime(String xxtime) {
        this.xxtime = xxtime;
    }
}
