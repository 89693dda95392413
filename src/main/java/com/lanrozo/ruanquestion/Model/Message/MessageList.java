/*
 * Model for the member message list, read from the key DataList; each entry carries the message
 * id, its title, and intime as text.
 */
package com.lanrozo.ruanquestion.Model.Message;

import java.util.List;

/**
 * 会员消息列表。
 */
public class MessageList {

    private List<DataListBean> DataList;

    public List<DataListBean> getDataList() {
        return DataList;
    }

    public static class DataListBean {
        private int id;
        private String title;
        private String intime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIntime() {
            return intime;
        }
    }
}
