/*
 * Read-only exam name and integer id; nothing in this class assigns either field.
 */
package com.lanrozo.ruanquestion.Model.Registered;

/**
 * 注册时可选的考试科目。
 */
public class RegisteredModel {

    private String examname;
    private int examid;

    public String getExamname() {
        return examname;
    }

    public int getExamid() {
        return examid;
    }
}
