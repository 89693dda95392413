/*
 * Seek-gesture hint that shows the direction and the target time over the total as mm:ss, clamped
 * to the video length, and hides when the gesture ends. The length comes from setViewMaxValue when
 * that value is positive, otherwise from the totalTime passed with each update. formatTime is also
 * used by the control bar.
 */
package com.lanrozo.ruanquestion.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * 左右滑动快进、快退时显示的进度
 */
public class PolyvPlayerProgressView extends AppCompatTextView {

    private int maxValue;

    public PolyvPlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setVisibility(GONE);
    }

    /**
     * @param maxValue 视频时长（毫秒）
     */
    public void setViewMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * @param position     目标位置（毫秒）
     * @param isEnd        手势结束时隐藏
     * @param isRightSwipe true 快进，false 快退
     */
    public void setViewProgressValue(int position, int totalTime, boolean isEnd, boolean isRightSwipe) {
        // For example, with maxValue 0 and totalTime 200000, max is 200000; a position of 250000
        // clamps to 200000 and -500 clamps to 0.
        int max = maxValue > 0 ? maxValue : totalTime;
        position = Math.max(0, Math.min(position, max));
        setText((isRightSwipe ? "快进 " : "快退 ") + formatTime(position) + "/" + formatTime(max));
        setVisibility(isEnd ? GONE : VISIBLE);
    }

    /**
     * 毫秒转成 mm:ss
     */
    static String formatTime(int ms) {
        // Integer division drops the milliseconds, and minutes are not wrapped into hours, so
        // 3725000 ms becomes "62:05".
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
