/*
 * Record of one video download. vid, duration, filesize and title are fixed by the constructor.
 * bitrate and fileType can be changed later, and percent and total are long progress counters that
 * are set separately.
 */
package com.lanrozo.ruanquestion.Model;

/**
 * 一条视频下载记录（存在下载数据库里），selected 只在缓存列表里用。
 */
public class PolyvDownloadInfo {

    private String vid;
    private String duration;
    private long filesize;
    private int bitrate;
    private String title;
    /**
     * fileType is 0 until setFileType is called.
     */
    private int fileType;
    /**
     * percent and total both start at 0, so any ratio of the two must handle a total of 0.
     */
    private long percent;
    private long total;
    /**
     * The constructor does not set this field, so every new record starts unselected.
     */
    private boolean selected;

    public PolyvDownloadInfo(String vid, String duration, long filesize, int bitrate, String title) {
        this.vid = vid;
        this.duration = duration;
        this.filesize = filesize;
        this.bitrate = bitrate;
        this.title = title;
    }

    public String getVid() {
        return vid;
    }

    public String getDuration() {
        return duration;
    }

    public long getFilesize() {
        return filesize;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getTitle() {
        return title;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getPercent() {
        return percent;
    }

    public void setPercent(long percent) {
        this.percent = percent;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
