/*
 * Volume hint with the same styling as the brightness one: centered white text on translucent
 * black with 10 dp padding. It stays hidden until a gesture reports a percentage and hides again
 * when isEnd is true.
 */
package com.lanrozo.ruanquestion.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 调节音量时显示的提示
 */
public class PolyvPlayerVolumeView extends AppCompatTextView {

    public PolyvPlayerVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setVisibility(GONE);
    }

    /**
     * @param isEnd 手势结束时隐藏
     */
    public void setViewVolumeValue(int volume, boolean isEnd) {
        // The value is shown exactly as passed, with no range check.
        setText("音量 " + volume + "%");
        setVisibility(isEnd ? GONE : VISIBLE);
    }
}
