/*
 * Immutable pair of a list item's payload and the type that picks its layout; callers cast getData
 * back to the payload's own class.
 */
package com.lanrozo.ruanquestion.Model;

/**
 * 列表条目包装：data 为任意数据，itemType 选布局。只在本地用。
 */
public class AllDataState {

    private Object data;
    private int itemType;

    public AllDataState(Object data, int itemType) {
        this.data = data;
        this.itemType = itemType;
    }

    public Object getData() {
        return data;
    }

    public int getItemType() {
        return itemType;
    }
}
