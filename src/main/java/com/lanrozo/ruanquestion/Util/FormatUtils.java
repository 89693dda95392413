/*
 * Turns a byte count into a short, locale-formatted size string in units such as KB or MB, using
 * the platform Formatter.
 */
package com.lanrozo.ruanquestion.Util;

import android.content.Context;
import android.text.format.Formatter;

public class FormatUtils {

    /**
     * 字节数转成 KB/MB 文字
     */
    public static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }
}
