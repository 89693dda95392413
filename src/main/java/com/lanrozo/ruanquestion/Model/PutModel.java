/*
 * The no-argument constructor is the one a JSON reader uses. The two-argument constructor builds a
 * local list item whose state stays 0 and whose message stays null.
 */
package com.lanrozo.ruanquestion.Model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 接口统一返回格式 {"state":0,"message":"","data":...}，state 0 为成功。
 * 同时作为列表适配器的条目：data 放条目数据，itemType 选布局（只在本地用，不参与 JSON）。
 */
public class PutModel<T> implements MultiItemEntity {

    private int state;
    private String message;
    private T data;
    /**
     * transient keeps Gson from reading or writing itemType.
     */
    private transient int itemType;

    public PutModel() {
    }

    @SuppressWarnings("unchecked")
    public PutModel(Object data, int itemType) {
        // Because of erasure, nothing is checked here, so a wrong payload type only fails where
        // the result of getData is used as T.
        this.data = (T) data;
        this.itemType = itemType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
