/*
 * Past-paper entry with getters only; sid and hit are ints, so they read 0 if the response leaves
 * them out.
 */
package com.lanrozo.ruanquestion.Model.KaoShi;

/**
 * 历年真题试卷：sid 为试卷 id，hit 为模考人数。
 */
public class TrueExam {

    private int sid;
    private String title;
    private int hit;

    public int getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public int getHit() {
        return hit;
    }
}
