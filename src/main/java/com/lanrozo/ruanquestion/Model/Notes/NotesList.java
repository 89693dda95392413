/*
 * Paged review notes: TotalPage gives the page count, and Datalist holds one page of entries, each
 * with id, tid, tno, tcontent, random, TrueAnswer and notes.
 */
package com.lanrozo.ruanquestion.Model.Notes;

import java.util.List;

/**
 * 复习笔记，分页。注意列表键名是 Datalist。
 */
public class NotesList {

    private int TotalPage;
    private List<DatalistBean> Datalist;

    public int getTotalPage() {
        return TotalPage;
    }

    public List<DatalistBean> getDatalist() {
        return Datalist;
    }

    public static class DatalistBean {
        private int id;
        private int tid;
        /**
         * tno is an int here, while ExamMALResult keeps its Tno as a String.
         */
        private int tno;
        private String tcontent;
        private String random;
        private String TrueAnswer;
        private String notes;

        public int getId() {
            return id;
        }

        public int getTid() {
            return tid;
        }

        public int getTno() {
            return tno;
        }

        public String getTcontent() {
            return tcontent;
        }

        public String getRandom() {
            return random;
        }

        public String getTrueAnswer() {
            return TrueAnswer;
        }

        public String getNotes() {
            return notes;
        }
    }
}
