/*
 * Wraps one page of rows. TotalPage and Totalcnt describe the whole result, and DataList holds
 * DataListBean entries, each with ids, content, a random string and an answer.
 */
package com.lanrozo.ruanquestion.Model.Collection;

import java.util.List;

public class CollectionList {

    private int TotalPage;
    private int Totalcnt;
    /**
     * Null until setDataList runs. The getter returns this same list reference, so a caller that
     * edits the returned list changes the list held here.
     */
    private List<DataListBean> DataList;

    public int getTotalPage() {
        return TotalPage;
    }

    public void setTotalPage(int TotalPage) {
        this.TotalPage = TotalPage;
    }

    public int getTotalcnt() {
        return Totalcnt;
    }

    public void setTotalcnt(int Totalcnt) {
        this.Totalcnt = Totalcnt;
    }

    public List<DataListBean> getDataList() {
        return DataList;
    }

    public void setDataList(List<DataListBean> DataList) {
        this.DataList = DataList;
    }

    /**
     * Static nested, so rows can be built without a CollectionList instance. It keeps a single
     * Answer string, unlike the error-record row, which has separate true and user answers.
     */
    public static class DataListBean {

        private int id;
        private int tid;
        private int tno;
        private String tcontent;
        private String random;
        private String Answer;

        public int getTno() {
            return tno;
        }

        public void setTno(int tno) {
            this.tno = tno;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getRandom() {
            return random;
        }

        public void setRandom(String random) {
            this.random = random;
        }

        public String getTcontent() {
            return tcontent;
        }

        public void setTcontent(String tcontent) {
            this.tcontent = tcontent;
        }

        public String getAnswer() {
            return Answer;
        }

        /**
         * The parameter differs from the field Answer only in case, so the assignment reaches the
         * field without a this qualifier.
         */
        public void setAnswer(String answer) {
            Answer = answer;
        }
    }
}
