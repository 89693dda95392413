// Stand-in for the Polyv VOD SDK's player base view (com.easefun.polyvsdk.ijk.IjkVideoView); no decoder:
// it keeps the playback state and clock of the loaded video.
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IjkVideoView extends FrameLayout {

    /** Called when a video cannot be played. */
    public interface OnVideoPlayErrorLisener {
        boolean onVideoPlayError(ErrorReason errorReason);
    }

    public static class ErrorReason {
        /** The video must be played from a local file, and none was downloaded. */
        public static final int NOT_LOCAL_VIDEO = 1;
        /** The video's description could not be loaded. */
        public static final int LOAD_VIDEO_INFO_FAIL = 2;

        private final int type;

        public ErrorReason(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private static final int IDLE = 0, PLAYING = 1, PAUSED = 2, ERROR = 3;

    private int state = IDLE;
    private int duration;
    private int position;       // position at playStartTime (while playing) or the current one
    private long playStartTime;
    private float speed = 1f;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A video of the given length (ms) is loaded and starts playing from the beginning. */
    protected void onVideoLoaded(int durationMs) {
        duration = durationMs;
        position = 0;
        state = PLAYING;
        playStartTime = SystemClock.uptimeMillis();
    }

    /** The video could not be played. */
    protected void onVideoError() {
        state = ERROR;
    }

    public int getDuration() {
        return state == IDLE || state == ERROR ? 0 : duration;
    }

    public int getCurrentPosition() {
        if (state == PLAYING) {
            long played = (long) ((SystemClock.uptimeMillis() - playStartTime) * speed);
            return (int) Math.min(duration, position + played);
        }
        return state == PAUSED ? position : 0;
    }

    public boolean isInPlaybackState() {
        return state == PLAYING || state == PAUSED;
    }

    public boolean isPlaying() {
        return state == PLAYING && getCurrentPosition() < duration;
    }

    public boolean isPausState() {
        return state == PAUSED;
    }

    public boolean isCompletedState() {
        return state == PLAYING && getCurrentPosition() >= duration;
    }

    public boolean isExceptionCompleted() {
        return state == ERROR;
    }

    public void start() {
        if (!isInPlaybackState()) {
            return;
        }
        int from = getCurrentPosition();
        position = from >= duration ? 0 : from;
        state = PLAYING;
        playStartTime = SystemClock.uptimeMillis();
    }

    public void pause() {
        if (isPlaying()) {
            position = getCurrentPosition();
            state = PAUSED;
        }
    }

    public void seekTo(int msec) {
        if (!isInPlaybackState()) {
            return;
        }
        position = Math.max(0, Math.min(duration, msec));
        playStartTime = SystemClock.uptimeMillis();
    }

    public void stopPlayback() {
        state = IDLE;
        position = 0;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        if (state == PLAYING) {
            position = getCurrentPosition();
            playStartTime = SystemClock.uptimeMillis();
        }
        this.speed = speed;
    }
}
