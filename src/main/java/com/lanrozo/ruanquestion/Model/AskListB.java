/*
 * Response model for a question or note list: a state, a message and a list of entries. Here state
 * is a String, unlike the int state of PutModel, so a check against it must use text such as "0".
 */
package com.lanrozo.ruanquestion.Model;

import java.util.List;

/**
 * 提问/笔记列表，state 为字符串 "0" 表示成功。
 */
public class AskListB {

    private String state;
    private String message;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The entry's id is an int, while every other value in the entry is kept as a String.
         */
        private int id;
        //0 左侧(回答)，其它 右侧(提问)；笔记都为 0
        private int type;
        private String content;
        private String username;
        private String audio;
        private String imgpath;
        /**
         * intime is kept as text; nothing here parses it into a date.
         */
        private String intime;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getUsername() {
            return username;
        }

        public String getAudio() {
            return audio;
        }

        public String getImgpath() {
            return imgpath;
        }

        public String getIntime() {
            return intime;
        }
    }
}
