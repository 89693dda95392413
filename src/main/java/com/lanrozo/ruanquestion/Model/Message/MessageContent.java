/*
 * Title and body of one message, read through getters only.
 */
package com.lanrozo.ruanquestion.Model.Message;

/**
 * 一条消息的内容，content 为 HTML。
 */
public class MessageContent {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
