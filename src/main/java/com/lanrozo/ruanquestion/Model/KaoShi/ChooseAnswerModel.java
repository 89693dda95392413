/*
 * Carries an ExamTitle and a list of DataListBean entries. Each entry holds Tno, tcontent, random
 * and tid alongside UserAnswer, TrueAnswer and Result strings. The list is stored and returned by
 * reference, so a caller that edits the returned list changes the model's own list.
 */
package com.lanrozo.ruanquestion.Model.KaoShi;

import java.io.Serializable;
import java.util.List;

public class ChooseAnswerModel {

    private String ExamTitle;
    private List<DataListBean> DataList;

    public String getExamTitle() {
        return ExamTitle;
    }

    public void setExamTitle(String examTitle) {
        ExamTitle = examTitle;
    }

    public List<DataListBean> getDataList() {
        return DataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        DataList = dataList;
    }

    /**
     * Only this nested bean implements Serializable, not the outer ChooseAnswerModel, so single
     * entries can be serialized while the wrapper cannot. Every String field starts null and tid
     * starts at 0 until set.
     */
    public static class DataListBean implements Serializable {

        /**
         * Tno is a String here, while ExamMAL keeps Tno as an int, so a value moved between the
         * two needs conversion.
         */
        private String Tno;
        private String tcontent;
        private String UserAnswer;
        private String TrueAnswer;
        private String Result;
        private String random;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        private int tid;

        public String getRandom() {
            return random;
        }

        public void setRandom(String random) {
            this.random = random;
        }

        public String getTno() {
            return Tno;
        }

        public void setTno(String tno) {
            Tno = tno;
        }

        public String getTcontent() {
            return tcontent;
        }

        public void setTcontent(String tcontent) {
            this.tcontent = tcontent;
        }

        public String getUserAnswer() {
            return UserAnswer;
        }

        public void setUserAnswer(String userAnswer) {
            UserAnswer = userAnswer;
        }

        public String getTrueAnswer() {
            return TrueAnswer;
        }

        public void setTrueAnswer(String trueAnswer) {
            TrueAnswer = trueAnswer;
        }

        public String getResult() {
            return Result;
        }

        public void setResult(String result) {
            Result = result;
        }

    }
}
