/*
 * Maps a Polyv downloader error type to a Chinese message, calling the item a video when fileType
 * is 0 and a file otherwise. Error types not listed get a generic failure text.
 */
package com.lanrozo.ruanquestion.common;

import com.easefun.polyvsdk.PolyvDownloaderErrorReason;

/**
 * 下载失败的提示文字
 */
public class PolyvErrorMessageUtils {

    /**
     * @param fileType 0 为视频
     */
    public static String getDownloaderErrorMessage(PolyvDownloaderErrorReason.ErrorType errorType, int fileType) {
        String name = fileType == 0 ? "视频" : "文件";
        switch (errorType) {
            case VIDEO_INFO_FAIL:
                return name + "下载失败，获取视频信息失败，请重试";
            case BITRATE_NOT_FOUND:
                return name + "下载失败，没有这个清晰度，请换一个";
            case WRITE_FILE_FAIL:
                return name + "下载失败，文件写入失败，请检查存储空间";
            default:
                return name + "下载失败";
        }
    }
}
