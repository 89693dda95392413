/*
 * Long-press 2x speed hint with the same overlay styling as the other hints. updateStatus switches
 * the text between the speed label and a loading label. show and hide only change visibility, so
 * text and visibility are set independently.
 */
package com.lanrozo.ruanquestion.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 长按 2 倍速播放时显示的提示，缓冲时显示加载中
 */
public class PolyvTouchSpeedLayout extends AppCompatTextView {

    public PolyvTouchSpeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setVisibility(GONE);
        // Sets the speed label as the starting text, so a show before any status update does not
        // display an empty label.
        updateStatus(false);
    }

    /**
     * @param isLoading true 缓冲中
     */
    public void updateStatus(boolean isLoading) {
        setText(isLoading ? "加载中..." : "2倍速播放中");
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
