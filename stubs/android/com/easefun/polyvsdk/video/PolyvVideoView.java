// Stand-in for the Polyv VOD SDK's player view (com.easefun.polyvsdk.video.PolyvVideoView). There is no
// video cloud or decoder: it loads a vid's description (or its downloaded file), keeps the player state,
// calls the set listeners on the main thread and turns touches into the gesture callbacks.
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementEventListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureDoubleClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLongTouchListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoSRTPreparedListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoTimeoutListener;
import com.easefun.polyvsdk.vo.PolyvVideoVO;

import java.io.File;

public class PolyvVideoView extends IjkVideoView {
    private static final int NONE = 0, SWIPE = 1, LEFT = 2, RIGHT = 3, LONG_TOUCH = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GestureDetector gestureDetector;
    private int gesture = NONE;
    private boolean lastForward;   // last swipe went right / last vertical move went up

    private String vid;
    private int bitrate;
    private String viewerId;
    private boolean localPlay;
    private String currentMode;
    private boolean needGestureDetector;
    private View mediaController;
    private View bufferingIndicator;

    private OnVideoPlayErrorLisener onVideoPlayErrorListener;
    private IPolyvOnPreparedListener2 onPreparedListener;
    private IPolyvOnVideoStatusListener onVideoStatusListener;
    private IPolyvOnGestureLeftUpListener onGestureLeftUpListener;
    private IPolyvOnGestureLeftDownListener onGestureLeftDownListener;
    private IPolyvOnGestureRightUpListener onGestureRightUpListener;
    private IPolyvOnGestureRightDownListener onGestureRightDownListener;
    private IPolyvOnGestureSwipeLeftListener onGestureSwipeLeftListener;
    private IPolyvOnGestureSwipeRightListener onGestureSwipeRightListener;
    private IPolyvOnGestureClickListener onGestureClickListener;
    private IPolyvOnGestureDoubleClickListener onGestureDoubleClickListener;
    private IPolyvOnGestureLongTouchListener onGestureLongTouchListener;

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onGestureClickListener != null) {
                    onGestureClickListener.callback(isFullScreen(), false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onGestureDoubleClickListener != null) {
                    onGestureDoubleClickListener.callback();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                gesture = LONG_TOUCH;
                if (onGestureLongTouchListener != null) {
                    onGestureLongTouchListener.callback(isFullScreen(), true, false);
                }
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent e, float dx, float dy) {
                if (gesture == NONE) {
                    float x = down != null ? down.getX() : e.getX();
                    gesture = Math.abs(dx) >= Math.abs(dy) ? SWIPE : x < getWidth() / 2f ? LEFT : RIGHT;
                }
                if (gesture == SWIPE) {
                    // the whole width is one minute
                    lastForward = dx < 0;
                    swipe(Math.max(1, Math.round(Math.abs(dx) * 60 / Math.max(1, getWidth()))), false);
                } else if (gesture == LEFT || gesture == RIGHT) {
                    lastForward = dy > 0;
                    slide(false);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!needGestureDetector) {
            return super.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (gesture == SWIPE) {
                swipe(0, true);
            } else if (gesture == LEFT || gesture == RIGHT) {
                slide(true);
            } else if (gesture == LONG_TOUCH && onGestureLongTouchListener != null) {
                onGestureLongTouchListener.callback(isFullScreen(), false, false);
            }
            gesture = NONE;
        }
        return true;
    }

    private void swipe(int seconds, boolean finished) {
        if (lastForward && onGestureSwipeRightListener != null) {
            onGestureSwipeRightListener.callback(isFullScreen(), seconds, finished);
        } else if (!lastForward && onGestureSwipeLeftListener != null) {
            onGestureSwipeLeftListener.callback(isFullScreen(), seconds, finished);
        }
    }

    /** Vertical move on the left half (brightness) or the right half (volume). */
    private void slide(boolean finished) {
        boolean full = isFullScreen();
        if (gesture == LEFT && lastForward && onGestureLeftUpListener != null) {
            onGestureLeftUpListener.callback(full, finished);
        } else if (gesture == LEFT && !lastForward && onGestureLeftDownListener != null) {
            onGestureLeftDownListener.callback(full, finished);
        } else if (gesture == RIGHT && lastForward && onGestureRightUpListener != null) {
            onGestureRightUpListener.callback(full, finished);
        } else if (gesture == RIGHT && !lastForward && onGestureRightDownListener != null) {
            onGestureRightDownListener.callback(full, finished);
        }
    }

    private boolean isFullScreen() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setVid(String vid, boolean mustFromLocal) {
        setVidWithViewerId(vid, PolyvBitRate.ziDong.getNum(), mustFromLocal, null);
    }

    /**
     * Loads a video (bitrate 0 = automatic) and starts it; the prepared listener is called from the main
     * thread. A downloaded file of the video is played when there is one; mustFromLocal allows only that.
     */
    public void setVidWithViewerId(String vid, int bitrate, boolean mustFromLocal, String viewerId) {
        stopPlayback();
        this.vid = vid;
        this.bitrate = bitrate;
        this.viewerId = viewerId;
        currentMode = "video";
        localPlay = localFile(vid, bitrate) != null;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(VISIBLE);
        }
        handler.post(() -> {
            if (bufferingIndicator != null) {
                bufferingIndicator.setVisibility(GONE);
            }
            PolyvVideoVO vo;
            try {
                vo = PolyvSDKUtil.loadVideoJSON2Video(vid);
            } catch (RuntimeException e) {
                playError(ErrorReason.LOAD_VIDEO_INFO_FAIL);
                return;
            }
            if (mustFromLocal && !localPlay) {
                playError(ErrorReason.NOT_LOCAL_VIDEO);
                return;
            }
            String[] hms = vo.getDuration().split(":");
            int seconds = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
            // The length comes from the description's hh:mm:ss text, in whole seconds, whereas the
            // SDK's player takes it from the opened media.
            onVideoLoaded(seconds * 1000);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });
    }

    /** The downloaded file of the video (the best one for bitrate 0), or null. */
    private File localFile(String vid, int bitrate) {
        File dir = PolyvSDKClient.getInstance().getDownloadDir(getContext());
        if (dir == null || vid == null) {
            return null;
        }
        for (int b = PolyvBitRate.values().length - 1; b >= 1; b--) {
            File f = PolyvDownloader.videoFile(dir, vid, b);
            if ((bitrate == 0 || bitrate == b) && f.isFile()) {
                return f;
            }
        }
        return null;
    }

    /** Error listener first; a status (the error type, below 60) when it does not handle the error. */
    private void playError(int type) {
        onVideoError();
        boolean handled = onVideoPlayErrorListener != null
                && onVideoPlayErrorListener.onVideoPlayError(new ErrorReason(type));
        if (!handled && onVideoStatusListener != null) {
            onVideoStatusListener.onStatus(type);
        }
    }

    @Override
    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        super.stopPlayback();
    }

    /** Paused by the app rather than by the user (e.g. on mobile data); same as pause(). */
    public void pause(boolean byApp) {
        pause();
    }

    public void destroy() {
        stopPlayback();
    }

    public boolean isLocalPlay() {
        return localPlay;
    }

    /** "video" once a video is set. */
    public String getCurrentMode() {
        return currentMode;
    }

    /**
     * The view is only stored: this stub never attaches, shows or hides it, unlike the SDK player,
     * which drives its media controller.
     */
    public void setMediaController(View mediaController) {
        this.mediaController = mediaController;
    }

    /** Shown while a video loads. */
    public void setPlayerBufferingIndicator(View bufferingIndicator) {
        this.bufferingIndicator = bufferingIndicator;
    }

    /** Keeps screenshots and recordings out of the activity's window. */
    public void disableScreenCAP(Activity activity, boolean disable) {
        if (disable) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /** Window brightness 0..100 (the system's while the window has none of its own). */
    public int getBrightness(Activity activity) {
        float b = activity.getWindow().getAttributes().screenBrightness;
        if (b < 0) {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 127) * 100 / 255;
        }
        return Math.round(b * 100);
    }

    public void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(0, Math.min(100, brightness)) / 100f;
        activity.getWindow().setAttributes(lp);
    }

    /** Music volume 0..100. */
    public int getVolume() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max == 0 ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    public void setVolume(int volume) {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(Math.max(0, Math.min(100, volume)) * max / 100f), 0);
    }

    public void setNeedGestureDetector(boolean need) {
        needGestureDetector = need;
    }

    // No advertisements, teasers, questions, subtitles, marquee, preloading, resume points or load and
    // buffer timers in this stand-in: these switches change nothing.
    public void setOpenAd(boolean open) {
    }

    public void setOpenTeaser(boolean open) {
    }

    public void setOpenQuestion(boolean open) {
    }

    public void setOpenSRT(boolean open) {
    }

    public void setOpenPreload(boolean open, int seconds) {
    }

    public void setOpenMarquee(boolean open) {
    }

    public void setAutoContinue(boolean autoContinue) {
    }

    public void setSeekType(int seekType) {
    }

    public void setLoadTimeoutSecond(boolean open, int seconds) {
    }

    public void setBufferTimeoutSecond(boolean open, int seconds) {
    }

    // No buffering, timeouts, advertisements or subtitles in this stand-in: these listeners are never called.
    public void setOnInfoListener(IPolyvOnInfoListener2 l) {
    }

    public void setOnVideoTimeoutListener(IPolyvOnVideoTimeoutListener l) {
    }

    public void setOnAdvertisementEventListener(IPolyvOnAdvertisementEventListener2 l) {
    }

    public void setOnVideoSRTPreparedListener(IPolyvOnVideoSRTPreparedListener l) {
    }

    public void setOnVideoPlayErrorListener(OnVideoPlayErrorLisener l) {
        onVideoPlayErrorListener = l;
    }

    public void setOnPreparedListener(IPolyvOnPreparedListener2 l) {
        onPreparedListener = l;
    }

    public void setOnVideoStatusListener(IPolyvOnVideoStatusListener l) {
        onVideoStatusListener = l;
    }

    public void setOnGestureLeftUpListener(IPolyvOnGestureLeftUpListener l) {
        onGestureLeftUpListener = l;
    }

    public void setOnGestureLeftDownListener(IPolyvOnGestureLeftDownListener l) {
        onGestureLeftDownListener = l;
    }

    public void setOnGestureRightUpListener(IPolyvOnGestureRightUpListener l) {
        onGestureRightUpListener = l;
    }

    public void setOnGestureRightDownListener(IPolyvOnGestureRightDownListener l) {
        onGestureRightDownListener = l;
    }

    public void setOnGestureSwipeLeftListener(IPolyvOnGestureSwipeLeftListener l) {
        onGestureSwipeLeftListener = l;
    }

    public void setOnGestureSwipeRightListener(IPolyvOnGestureSwipeRightListener l) {
        onGestureSwipeRightListener = l;
    }

    public void setOnGestureClickListener(IPolyvOnGestureClickListener l) {
        onGestureClickListener = l;
    }

    public void setOnGestureDoubleClickListener(IPolyvOnGestureDoubleClickListener l) {
        onGestureDoubleClickListener = l;
    }

    public void setOnGestureLongTouchListener(IPolyvOnGestureLongTouchListener l) {
        onGestureLongTouchListener = l;
    }
}
