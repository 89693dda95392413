/*
 * Holds Totalcnt and TotalPage ints plus a DataList of DataListBean records, each with sid, title,
 * zscore, uscore, intime, isover and sttype. Every field is a plain value with a getter and setter
 * and no validation. Nothing here keeps the counts in step with the list size.
 */
package com.lanrozo.ruanquestion.Model.PracticeRecords;

import java.util.List;

public class PracticeRecordsList {

    /**
     * These counts are set independently of DataList. For example, a list of 10 entries can sit
     * beside Totalcnt 57, because no code here derives one from the other.
     */
    private int Totalcnt;
    private int TotalPage;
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

    /**
     * zscore, uscore, isover and sttype are ints defaulting to 0, while intime stays a raw String
     * with no parsing.
     */
    public static class DataListBean {

        private int sid;
        private String title;
        private int zscore;
        private int uscore;
        private String intime;
        private int isover;
        private int sttype;

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getZscore() {
            return zscore;
        }

        public void setZscore(int zscore) {
            this.zscore = zscore;
        }

        public int getUscore() {
            return uscore;
        }

        public void setUscore(int uscore) {
            this.uscore = uscore;
        }

        public String getIntime() {
            return intime;
        }

        public void setIntime(String intime) {
            this.intime = intime;
        }

        public int getIsover() {
            return isover;
        }

        public void setIsover(int isover) {
            this.isover = isover;
        }

        public int getSttype() {
            return sttype;
        }

        public void setSttype(int sttype) {
            this.sttype = sttype;
        }
    }
}
