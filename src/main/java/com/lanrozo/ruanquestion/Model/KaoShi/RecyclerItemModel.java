/*
 * Pairs a string i with an Answer string, both set by the constructor and changeable through
 * setters. For i "A" and answer "x", toString gives RecyclerItemModel{i='A', Answer='x'}.
 */
package com.lanrozo.ruanquestion.Model.KaoShi;

public class RecyclerItemModel {
    private String i;
    private String Answer;

    public RecyclerItemModel(String i, String answer) {
        this.i = i;
        Answer = answer;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    @Override
    public String toString() {
        return "RecyclerItemModel{" +
                "i='" + i + '\'' +
                ", Answer='" + Answer + '\'' +
                '}';
    }
}
