/*
 * Model for the wrong-answer record: a list of chapter groups read from the key DataList, each
 * with did, title and allcnt.
 */
package com.lanrozo.ruanquestion.Model.ErrorRecord;

import java.util.List;

/**
 * 错题记录：按章节分组，每组一个章节 did、标题和错题数。
 */
public class ErrorRecordList {

    /**
     * The capital D keeps the field name equal to the response key.
     */
    private List<DataListBean> DataList;

    public List<DataListBean> getDataList() {
        return DataList;
    }

    public static class DataListBean {
        private int did;
        private String title;
        private int allcnt;

        public int getDid() {
            return did;
        }

        public String getTitle() {
            return title;
        }

        public int getAllcnt() {
            return allcnt;
        }
    }
}
