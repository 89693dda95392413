/*
 * Holds one page of error records. Totalcnt and TotalPage cover the whole set, and DataList holds
 * DataListBean rows that each keep the true answer, the user's answer and a tanalytic text. Both
 * classes override toString. The outer one embeds the list's string form, which for standard List
 * implementations is built from each row's toString.
 */
package com.lanrozo.ruanquestion.Model.ErrorRecord;

import java.util.List;

public class ErrorRecordLockList {

    private int Totalcnt;
    private int TotalPage;
    /**
     * Null until setDataList is called. toString then prints DataList=null instead of failing.
     */
    private List<DataListBean> DataList;

    public int getTotalcnt() {
        return Totalcnt;
    }

    public void setTotalcnt(int Totalcnt) {
        this.Totalcnt = Totalcnt;
    }

    public int getTotalPage() {
        return TotalPage;
    }

    public void setTotalPage(int TotalPage) {
        this.TotalPage = TotalPage;
    }

    public List<DataListBean> getDataList() {
        return DataList;
    }

    public void setDataList(List<DataListBean> DataList) {
        this.DataList = DataList;
    }

    @Override
    public String toString() {
        // Example: with Totalcnt=3, TotalPage=1 and no list set, this yields
        // ErrorRecordLockList{Totalcnt=3, TotalPage=1, DataList=null}.
        return "ErrorRecordLockList{" +
                "Totalcnt=" + Totalcnt +
                ", TotalPage=" + TotalPage +
                ", DataList=" + DataList +
                '}';
    }

    public static class DataListBean {

        private int id;
        private int tid;
        private int tno;
        private String random;
        private String tcontent;
        private String TrueAnswer;
        private String UserAnswer;
        private String tanalytic;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTno() {
            return tno;
        }

        public void setTno(int Tno) {
            this.tno = Tno;
        }

        public String getRandom() {
            return random;
        }

        public void setRandom(String Random) {
            this.random = Random;
        }

        public String getTcontent() {
            return tcontent;
        }

        public void setTcontent(String TContent) {
            this.tcontent = TContent;
        }

        public String getTrueAnswer() {
            return TrueAnswer;
        }

        public void setTrueAnswer(String TrueAnswer) {
            this.TrueAnswer = TrueAnswer;
        }

        public String getUserAnswer() {
            return UserAnswer;
        }

        public void setUserAnswer(String UserAnswer) {
            this.UserAnswer = UserAnswer;
        }

        public String getTanalytic() {
            return tanalytic;
        }

        public void setTanalytic(String Tanalytic) {
            this.tanalytic = Tanalytic;
        }

        @Override
        public String toString() {
            // Prints tid before id, unlike the declaration order, and wraps strings in single
            // quotes. A null field therefore shows as 'null', which looks the same as the literal
            // text null. Example: tid=5, id=2, tno=1 and no strings set gives DataListBean{tid=5,
            // id=2, tno=1, tcontent='null', random='null', TrueAnswer='null', UserAnswer='null',
            // tanalytic='null'}.
            return "DataListBean{" +
                    "tid=" + tid +
                    ", id=" + id +
                    ", tno=" + tno +
                    ", tcontent='" + tcontent + '\'' +
                    ", random='" + random + '\'' +
                    ", TrueAnswer='" + TrueAnswer + '\'' +
                    ", UserAnswer='" + UserAnswer + '\'' +
                    ", tanalytic='" + tanalytic + '\'' +
                    '}';
        }
    }

}
