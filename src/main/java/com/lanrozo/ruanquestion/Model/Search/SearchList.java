/*
 * Read-only title and tid, both kept as strings; no code here sets either field.
 */
package com.lanrozo.ruanquestion.Model.Search;

/**
 * 搜索结果：title 为 HTML，tid 作为网址打开。
 */
public class SearchList {

    private String title;
    private String tid;

    public String getTitle() {
        return title;
    }

    public String getTid() {
        return tid;
    }
}
