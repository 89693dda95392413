/*
 * Holds one flat exam record of sjtype, Examtitle, Tcount, Tno, tcontent and tid, with a getter
 * and setter for each and a toString that prints all six. Unlike the other exam models it has no
 * nested list. Its int fields default to 0 and its Strings to null.
 */
package com.lanrozo.ruanquestion.Model.KaoShi;

public class ExamMAL {

    public int getSjtype() {

        return sjtype;
    }

    public void setSjtype(int sjtype) {
        this.sjtype = sjtype;
    }

    private int sjtype;

    public String getExamtitle() {
        return Examtitle;
    }

    public void setExamtitle(String examtitle) {
        Examtitle = examtitle;
    }

    private String Examtitle;
    private int Tcount;
    private int Tno;
    private String tcontent;
    private int tid;

    public int getTcount() {
        return Tcount;
    }

    public void setTcount(int Tcount) {
        this.Tcount = Tcount;
    }

    public int getTno() {
        return Tno;
    }

    public void setTno(int Tno) {
        this.Tno = Tno;
    }

    public String getTcontent() {
        return tcontent;
    }

    public void setTcontent(String tcontent) {
        this.tcontent = tcontent;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    /**
     * Prints every field in a fixed order, and unset Strings print as null. For example, sjtype=1,
     * Examtitle "A" and Tcount=10 with nothing else set gives ExamMAL{sjtype=1, Examtitle='A',
     * Tcount=10, Tno=0, tcontent='null', tid=0}.
     */
    @Override
    public String toString() {
        return "ExamMAL{" +
                "sjtype=" + sjtype +
                ", Examtitle='" + Examtitle + '\'' +
                ", Tcount=" + Tcount +
                ", Tno=" + Tno +
                ", tcontent='" + tcontent + '\'' +
                ", tid=" + tid +
                '}';
    }
}
