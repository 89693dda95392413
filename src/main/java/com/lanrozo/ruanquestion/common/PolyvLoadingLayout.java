/*
 * Overlays a centered spinner on the player and starts hidden. After bindVideoView registers it as
 * the buffering indicator, the video view shows and hides it while the video loads.
 */
package com.lanrozo.ruanquestion.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.easefun.polyvsdk.video.PolyvVideoView;

/**
 * 视频加载中的转圈；播放器用 setPlayerBufferingIndicator 控制它显示、隐藏
 */
public class PolyvLoadingLayout extends FrameLayout {

    public PolyvLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // WRAP_CONTENT plus CENTER gravity keeps the spinner at its natural size in the middle,
        // whatever size the layout is given.
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    /**
     * 绑定播放器：视频加载时由播放器显示、隐藏
     */
    public void bindVideoView(PolyvVideoView videoView) {
        videoView.setPlayerBufferingIndicator(this);
    }
}
