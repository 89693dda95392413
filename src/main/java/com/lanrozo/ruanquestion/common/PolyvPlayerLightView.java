/*
 * Brightness hint: a centered white label on a translucent black background, hidden until a
 * brightness gesture reports a value. setViewLightValue writes the percentage and hides the label
 * again when isEnd is true.
 */
package com.lanrozo.ruanquestion.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 调节亮度时显示的提示
 */
public class PolyvPlayerLightView extends AppCompatTextView {

    public PolyvPlayerLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        // 10 dp converted to pixels; at density 3.0 this is 30 px on every side.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setVisibility(GONE);
    }

    /**
     * @param isEnd 手势结束时隐藏
     */
    public void setViewLightValue(int brightness, boolean isEnd) {
        setText("亮度 " + brightness + "%");
        setVisibility(isEnd ? GONE : VISIBLE);
    }
}
