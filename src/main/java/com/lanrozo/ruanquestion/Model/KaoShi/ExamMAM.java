/*
 * Pairs an ExamTitle with a list of DataListBean entries holding tid, tno, qno, TrueAnswer,
 * random, tcontent and userckb. It resembles ChooseAnswerModel but has qno and userckb where that
 * class has UserAnswer and Result. Neither this class nor its bean implements Serializable.
 */
package com.lanrozo.ruanquestion.Model.KaoShi;

import java.util.List;

public class ExamMAM {

    private String ExamTitle;
    private List<DataListBean> DataList;

    public String getExamTitle() {
        return ExamTitle;
    }

    public void setExamTitle(String ExamTitle) {
        this.ExamTitle = ExamTitle;
    }

    public List<DataListBean> getDataList() {
        return DataList;
    }

    public void setDataList(List<DataListBean> DataList) {
        this.DataList = DataList;
    }

    /**
     * Not Serializable, unlike the beans in ChooseAnswerModel and ExamMAMResult, so these entries
     * cannot go through Java serialization as written.
     */
    public static class DataListBean {

        private int tid;
        /**
         * tno is a String while qno is an int; each has its own setter, and nothing keeps the two
         * in step.
         */
        private String tno;
        private int qno;
        public String getTrueAnswer() {
            return TrueAnswer;
        }

        public void setTrueAnswer(String trueAnswer) {
            TrueAnswer = trueAnswer;
        }

        private String TrueAnswer;
        private String random;
        private String tcontent;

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

        public String getTno() {
            return tno;
        }

        public void setTno(String tno) {
            this.tno = tno;
        }

        public String getTcontent() {
            return tcontent;
        }

        public void setTcontent(String tcontent) {
            this.tcontent = tcontent;
        }

        public int getQno() {
            return qno;
        }

        public void setQno(int qno) {
            this.qno = qno;
        }

        public String getUserckb() {
            return userckb;
        }

        public void setUserckb(String userckb) {
            this.userckb = userckb;
        }

        private String userckb;
    }
}
