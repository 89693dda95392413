/*
 * Holds result data for an exam: ExamTitle, chengji, tjtime, the zqanswerlist and cwanswerlist
 * strings, TotalNumber, Ranking, proposal, two URL strings and a DataList of per-question beans.
 * Both the outer class and DataListBean implement Serializable. An instance can therefore go whole
 * through Java serialization, provided the list object assigned to DataList is itself
 * serializable. Each field is read and written through its own plain getter and setter with no
 * checks.
 */
package com.lanrozo.ruanquestion.Model.KaoShi;

import java.io.Serializable;
import java.util.List;

public class ExamMAMResult implements Serializable {

    private String ExamTitle;
    /**
     * chengji and TotalNumber are ints that default to 0, whereas Ranking is held as a String.
     */
    private int chengji;
    private String tjtime;
    private String zqanswerlist;
    private String cwanswerlist;
    /**
     * Stored and returned by reference; setDataList replaces the whole list rather than copying
     * its elements.
     */
    private List<DataListBean> DataList;

    public int getTotalNumber() {
        return TotalNumber;
    }

    public String getProposal() {
        return proposal;
    }

    private String Ranking_url;

    public String getRanking_url() {
        return Ranking_url;
    }

    public void setRanking_url(String ranking_url) {
        Ranking_url = ranking_url;
    }

    public String getStudySpeed_url() {
        return StudySpeed_url;
    }

    public void setStudySpeed_url(String studySpeed_url) {
        StudySpeed_url = studySpeed_url;
    }

    private String StudySpeed_url;

    public void setProposal(String proposal) {
        this.proposal = proposal;
    }

    private String proposal;

    public String getRanking() {
        return Ranking;
    }

    public void setRanking(String ranking) {
        Ranking = ranking;
    }

    private String Ranking;

    public void setTotalNumber(int totalNumber) {
        TotalNumber = totalNumber;
    }

    private int TotalNumber;

    public String getExamTitle() {
        return ExamTitle;
    }

    public void setExamTitle(String ExamTitle) {
        this.ExamTitle = ExamTitle;
    }

    public int getChengji() {
        return chengji;
    }

    public void setChengji(int chengji) {
        this.chengji = chengji;
    }

    public String getTjtime() {
        return tjtime;
    }

    public void setTjtime(String tjtime) {
        this.tjtime = tjtime;
    }

    public String getZqanswerlist() {
        return zqanswerlist;
    }

    public void setZqanswerlist(String zqanswerlist) {
        this.zqanswerlist = zqanswerlist;
    }

    public String getCwanswerlist() {
        return cwanswerlist;
    }

    public void setCwanswerlist(String cwanswerlist) {
        this.cwanswerlist = cwanswerlist;
    }

    public List<DataListBean> getDataList() {
        return DataList;
    }

    public void setDataList(List<DataListBean> DataList) {
        this.DataList = DataList;
    }

    /**
     * Prints ExamTitle, chengji, tjtime, both answer-list strings and DataList. It leaves out
     * TotalNumber, Ranking, proposal and both URL fields, so those never appear in this output.
     * DataList prints through List.toString. DataListBean does not override toString, so each
     * element shows as its class name followed by @ and a hex hash code.
     */
    @Override
    public String toString() {
        return "ExamMAMResult{" +
                "ExamTitle='" + ExamTitle + '\'' +
                ", chengji=" + chengji +
                ", tjtime='" + tjtime + '\'' +
                ", zqanswerlist='" + zqanswerlist + '\'' +
                ", cwanswerlist='" + cwanswerlist + '\'' +
                ", DataList=" + DataList +
                '}';
    }

    /**
     * Per-question entry with tid, Tno, random, tcontent, TrueAnswer, UserAnswer and Result. It is
     * Serializable, so the enclosing result can be serialized together with its list.
     */
    public static class DataListBean implements Serializable{

        private int tid;
        private String Tno;
        private String random;
        private String tcontent;
        private String TrueAnswer;
        private String UserAnswer;
        private String Result;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getTno() {
            return Tno;
        }

        public void setTno(String Tno) {
            this.Tno = Tno;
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

        public String getResult() {
            return Result;
        }

        public void setResult(String Result) {
            this.Result = Result;
        }
    }
}
