/*
 * Mutable row for the download list; setName and setSelected change the row in place.
 */
package com.lanrozo.ruanquestion.Model;

/**
 * 下载列表的一项：显示的文字和是否选中。
 */
public class DownloadListB {

    private String name;
    private boolean selected;

    public DownloadListB(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
