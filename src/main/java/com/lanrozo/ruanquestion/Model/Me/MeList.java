/*
 * Row for the 'me' list; the name is fixed when the row is built and has no setter.
 */
package com.lanrozo.ruanquestion.Model.Me;

/**
 * "我的"页面列表的一行，只有名称。
 */
public class MeList {

    private String name;

    public MeList(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
