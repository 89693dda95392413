// Stand-in for the Polyv VOD SDK's utilities (com.easefun.polyvsdk.PolyvSDKUtil). There is no video cloud
// here: a video's description is worked out from its vid.
package com.easefun.polyvsdk;

import android.util.Log;

import com.easefun.polyvsdk.vo.PolyvVideoVO;

import java.util.Locale;

public class PolyvSDKUtil {

    /** Description of a video: 3 bitrates, 1 to 21 minutes long, 128 bytes a second per bitrate step. */
    public static PolyvVideoVO loadVideoJSON2Video(String vid) {
        if (vid == null || vid.trim().isEmpty()) {
            throw new IllegalArgumentException("vid is empty");
        }
        int seconds = 60 + Math.floorMod(vid.hashCode(), 20 * 60);
        int dfNum = 3;
        long[] sizes = new long[dfNum];
        for (int b = 1; b <= dfNum; b++) {
            sizes[b - 1] = seconds * 128L * b;
        }
        String duration = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return new PolyvVideoVO(dfNum, duration, sizes);
    }

    /** Stack trace of e, cut to maxLength characters when maxLength >= 0. */
    public static String getExceptionFullMessage(Throwable e, int maxLength) {
        String s = Log.getStackTraceString(e);
        return maxLength >= 0 && s.length() > maxLength ? s.substring(0, maxLength) : s;
    }
}
