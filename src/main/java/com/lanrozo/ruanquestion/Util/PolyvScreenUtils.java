/*
 * Computes a 16:9 player height from the screen's shorter side, so the result is the same in
 * either orientation. For example, 1080 x 2340 gives 1080 * 9 / 16 = 607, with integer division.
 */
package com.lanrozo.ruanquestion.Util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 播放器的屏幕尺寸工具
 */
public class PolyvScreenUtils {

    /**
     * 竖屏时 16:9 播放器的高度（像素）
     */
    public static int generateHeight16_9(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) * 9 / 16;
    }
}
