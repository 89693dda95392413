/*
 * Black cover with a centered start label, shown before the first playback. A tap anywhere hides
 * the cover and then calls the callback, so the callback runs once the cover is already gone.
 */
package com.lanrozo.ruanquestion.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 第一次播放前盖在播放器上的界面，点一下开始播放
 */
public class PolyvPlayerPreviewView extends FrameLayout {

    private Callback callback;

    public PolyvPlayerPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        TextView start = new TextView(context);
        start.setText("▶ 点击播放");
        start.setTextColor(Color.WHITE);
        start.setTextSize(16);
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Because the cover is hidden before the callback runs, a callback that shows the cover
        // again leaves it visible.
        setOnClickListener(v -> {
            hide();
            if (callback != null) {
                callback.onClickStart();
            }
        });
        // Stays hidden until show is called.
        setVisibility(GONE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 显示要播放的视频的开始界面
     */
    public void show(String vid) {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public interface Callback {
        void onClickStart();
    }
}
