/*
 * One question of a case-analysis result, read through getters only; Tno is a String while tid is
 * an int, so the two are not interchangeable.
 */
package com.lanrozo.ruanquestion.Model.KaoShi;

/**
 * 案例分析试卷结果的一题：题号、题干、我的答案（可为空）。
 */
public class ExamMALResult {

    private String Tno;
    private String tcontent;
    private String useranswer;
    private int tid;
    private String random;

    public String getTno() {
        return Tno;
    }

    public String getTcontent() {
        return tcontent;
    }

    public String getUseranswer() {
        return useranswer;
    }

    public int getTid() {
        return tid;
    }

    public String getRandom() {
        return random;
    }
}
