/*
 * Chapter entry with getters only; xing and allcnt are ints, so both read 0 when the response
 * leaves them out.
 */
package com.lanrozo.ruanquestion.Model.KaoShi;

/**
 * 章节：did 为章节 id，xing 为掌握程度（0-5 星），allcnt 为总答题量。
 */
public class Special {

    private int did;
    private String dname;
    private int xing;
    private int allcnt;

    public int getDid() {
        return did;
    }

    public String getDname() {
        return dname;
    }

    public int getXing() {
        return xing;
    }

    public int getAllcnt() {
        return allcnt;
    }
}
