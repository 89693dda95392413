/*
 * Returns the app-specific external Downloads directory as an absolute path with a trailing slash,
 * so a file name can be appended directly.
 */
package com.lanrozo.ruanquestion.Util;

import android.os.Environment;

import com.lanrozo.ruanquestion.Base.BaseApplication;

public class SDUtils {

    /**
     * 下载目录（应用的外部下载目录），以 / 结尾
     */
    public static String getDownloadPath() {
        return BaseApplication.mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/";
    }
}
