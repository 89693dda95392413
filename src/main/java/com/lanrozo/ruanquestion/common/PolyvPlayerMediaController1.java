/*
 * Control bar for a PolyvVideoView found inside a given container. initConfig locates the video
 * view and makes a tap on it toggle the bar. show starts a once-per-second progress refresh and a
 * 5-second auto-hide, and hide cancels both. Buttons toggle lock, play/pause and full screen, and
 * every click re-shows the bar to restart the timer. The seek bar holds off auto-hide while it is
 * dragged and seeks on release if canDragSeek allows. Full screen rotates the host activity and
 * resizes the container. All timers share one main-thread Handler, which disable clears.
 */
package com.lanrozo.ruanquestion.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.lanrozo.ruanquestion.R;

/**
 * 播放器控制栏：标题、播放/暂停、进度、倍速、全屏、锁定。显示 5 秒后自动隐藏
 */
public class PolyvPlayerMediaController1 extends FrameLayout implements View.OnClickListener {

    private static final int SHOW_TIME = 5000;
    /**
     * Bound to the main looper so the posted runnables update views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup parentLayout;//播放器容器
    private PolyvVideoView videoView;
    private PolyvNetworkDetection networkDetection;
    private TextView tv_title, tv_lock, tv_play, tv_time, tv_speed, tv_screen;
    private View ll_bottom;
    private SeekBar sb_play;
    /**
     * isDragging keeps updateProgress from moving the thumb while the user holds it. isLocked
     * makes show hide the title and bottom bar, and it blocks seeking.
     */
    private boolean isLocked, isShowing, isFullScreen, isDragging;

    /**
     * Created once, so removeCallbacks can match the same Runnable instance that was posted.
     */
    private final Runnable hideRunnable = this::hide;
    //显示时每秒刷新进度
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The runnable reschedules itself only while showing. hide clears isShowing and
            // removes any pending post, which ends the loop.
            if (isShowing) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public PolyvPlayerMediaController1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this FrameLayout; every id looked up below must exist in
        // polyv_media_controller_view.
        inflate(context, R.layout.polyv_media_controller_view, this);
        tv_title = findViewById(R.id.PolyvController_Title);
        tv_lock = findViewById(R.id.PolyvController_Lock);
        tv_play = findViewById(R.id.PolyvController_Play);
        tv_time = findViewById(R.id.PolyvController_Time);
        tv_speed = findViewById(R.id.PolyvController_Speed);
        tv_screen = findViewById(R.id.PolyvController_Screen);
        ll_bottom = findViewById(R.id.PolyvController_Bottom);
        sb_play = findViewById(R.id.PolyvController_Seek);
        tv_lock.setOnClickListener(this);
        tv_play.setOnClickListener(this);
        tv_screen.setOnClickListener(this);
        sb_play.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDragging = true;
                // Auto-hide is cancelled while dragging so the bar stays under the finger; the
                // show call on release arms it again.
                handler.removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isDragging = false;
                // The seek bar max is the duration in ms, so progress is a millisecond position.
                // For example, a thumb at 90000 on a max of 300000 seeks to 01:30.
                if (canDragSeek(seekBar.getProgress())) {
                    videoView.seekTo(seekBar.getProgress());
                }
                show();
            }
        });
        // Stays hidden until preparedView or a tap calls show.
        setVisibility(GONE);
    }

    /**
     * @param parentLayout 播放器容器，里面的 PolyvVideoView 由本控制栏控制
     */
    public void initConfig(ViewGroup parentLayout) {
        this.parentLayout = parentLayout;
        // Until this runs, videoView is null: playOrPause and updateProgress return early and
        // canDragSeek returns false.
        videoView = findVideoView(parentLayout);
        //没开手势的播放器，点一下显示或隐藏控制栏
        if (videoView != null) {
            // Replaces any click listener already on the video view; each tap flips between show
            // and hide.
            videoView.setOnClickListener(v -> {
                if (isShowing) {
                    hide();
                } else {
                    show();
                }
            });
        }
    }

    /**
     * Depth-first search in child order that returns the first PolyvVideoView, or null if there is
     * none. It skips descending into this controller.
     */
    private PolyvVideoView findVideoView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PolyvVideoView) {
                return (PolyvVideoView) child;
            }
            if (child instanceof ViewGroup && child != this) {
                PolyvVideoView found = findVideoView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setPolyvNetworkDetetion(PolyvNetworkDetection networkDetection, int fileType) {
        this.networkDetection = networkDetection;
    }

    /**
     * 视频准备好后显示控制栏
     */
    public void preparedView() {
        show();
    }

    /**
     * 没有字幕控件，不用处理
     */
    public void preparedSRT(PolyvVideoView videoView) {
    }

    /**
     * 没有打点提示，不用处理
     */
    public void hideTickTips() {
    }

    public boolean isLocked() {
        return isLocked;
    }

    /**
     * 是否能拖到这个位置（毫秒）
     */
    public boolean canDragSeek(int position) {
        // Rejects the seek when locked, when the player is not in a playback state, or when the
        // position is outside 0..duration inclusive. With a duration of 120000, a position of
        // 120000 passes and 120001 fails.
        return videoView != null && !isLocked && videoView.isInPlaybackState()
                && position >= 0 && position <= videoView.getDuration();
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void show() {
        isShowing = true;
        setVisibility(VISIBLE);
        tv_title.setVisibility(isLocked ? GONE : VISIBLE);
        ll_bottom.setVisibility(isLocked ? GONE : VISIBLE);
        // Removing before posting keeps a single refresh loop even when show is called repeatedly,
        // as it is on every click.
        handler.removeCallbacks(updateRunnable);
        handler.post(updateRunnable);
        handler.removeCallbacks(hideRunnable);
        // Restarting the hide timer on each show keeps the bar up for 5000 ms after the last
        // interaction.
        handler.postDelayed(hideRunnable, SHOW_TIME);
    }

    public void hide() {
        isShowing = false;
        setVisibility(GONE);
        handler.removeCallbacks(updateRunnable);
        handler.removeCallbacks(hideRunnable);
    }

    public void playOrPause() {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            //用户自己点播放，移动网络下也继续
            if (networkDetection != null && networkDetection.isMobileType()) {
                networkDetection.allowMobile();
            }
            videoView.start();
        }
        // Updates the play/pause label and the time right away instead of waiting for the next
        // tick.
        updateProgress();
    }

    /**
     * @param speed 倍速乘以 10，如 15 为 1.5 倍
     */
    public void initSpeedView(int speed) {
        // For example, 15 becomes 1.5f and the label reads "1.5x"; 10 reads "1.0x".
        tv_speed.setText(speed / 10f + "x");
    }

    public void changeToFullScreen() {
        isFullScreen = true;
        // If no Activity is found, the orientation stays unchanged but the container is still
        // resized.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        setParentHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        tv_screen.setText("退出全屏");
    }

    public void changeToSmallScreen() {
        isFullScreen = false;
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //竖屏宽度的 16:9
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Using the shorter screen side gives the portrait width even if the screen is still
        // landscape. For example, 1080×2340 gives 1080*9/16 = 607 px.
        setParentHeight(Math.min(metrics.widthPixels, metrics.heightPixels) * 9 / 16);
        tv_screen.setText("全屏");
    }

    /**
     * 停用：页面销毁时调用
     */
    public void disable() {
        hide();
        // Clears every pending callback on the handler, not only the two runnables, so nothing
        // runs after the page is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.PolyvController_Lock) {
            isLocked = !isLocked;
            tv_lock.setText(isLocked ? "解锁" : "锁定");
        } else if (v.getId() == R.id.PolyvController_Play) {
            playOrPause();
        } else if (v.getId() == R.id.PolyvController_Screen) {
            if (isFullScreen) {
                changeToSmallScreen();
            } else {
                changeToFullScreen();
            }
        }
        // Runs after any button, so the 5-second timer restarts and a new lock state is applied to
        // the title and bottom bar.
        show();
    }

    private void updateProgress() {
        if (videoView == null) {
            return;
        }
        int duration = videoView.getDuration();
        int position = videoView.getCurrentPosition();
        // The max is reset on every tick so the bar follows the duration the player currently
        // reports.
        sb_play.setMax(duration);
        if (!isDragging) {
            sb_play.setProgress(position);
        }
        tv_time.setText(PolyvPlayerProgressView.formatTime(position) + "/" + PolyvPlayerProgressView.formatTime(duration));
        tv_play.setText(videoView.isPlaying() ? "暂停" : "播放");
    }

    private void setParentHeight(int height) {
        // Does nothing when initConfig was not called or when the container has no layout params
        // yet.
        if (parentLayout != null && parentLayout.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
            params.height = height;
            // Setting the params again makes the container re-layout with the new height.
            parentLayout.setLayoutParams(params);
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until it finds an Activity. It returns null when the chain
        // reaches a non-wrapper base, for example an application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
