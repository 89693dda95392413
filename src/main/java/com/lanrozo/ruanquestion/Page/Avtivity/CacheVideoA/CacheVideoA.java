/*
 * Plays locally cached course videos and lists them so the user can switch between or delete them.
 * onCreate binds the views, then initData reads every saved download from the local SQLite helper,
 * marks the first entry selected and starts the player setup with its vid. Picking another row
 * stops the current playback and runs initPolyv again with the new vid, while the delete button
 * removes the cached file, its database row and the list entry. initPolyv wires the controller,
 * the loading view, the preview, every player and gesture listener and a fresh network detector.
 * Lifecycle callbacks pause, resume and release the shared player.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.CacheVideoA;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.Model.PolyvDownloadInfo;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.Util.DialogUtil;
import com.lanrozo.ruanquestion.Util.GlideUtil;
import com.lanrozo.ruanquestion.Util.PolyvScreenUtils;
import com.lanrozo.ruanquestion.Util.ToastUtils;
import com.lanrozo.ruanquestion.common.PolyvDownloadSQLiteHelper;
import com.lanrozo.ruanquestion.common.PolyvLoadingLayout;
import com.lanrozo.ruanquestion.common.PolyvNetworkDetection;
import com.lanrozo.ruanquestion.common.PolyvPlayerLightView;
import com.lanrozo.ruanquestion.common.PolyvPlayerMediaController1;
import com.lanrozo.ruanquestion.common.PolyvPlayerPreviewView;
import com.lanrozo.ruanquestion.common.PolyvPlayerProgressView;
import com.lanrozo.ruanquestion.common.PolyvPlayerVolumeView;
import com.lanrozo.ruanquestion.common.PolyvTouchSpeedLayout;
import com.lanrozo.ruanquestion.common.XrvAdapter;
import com.lanrozo.ruanquestion.common.XrvViewHolder;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.video.PolyvVideoView;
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
import com.easefun.polyvsdk.vo.PolyvADMatterVO;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CacheVideoA extends MvpActivity<CacheVideoPresenter> implements CacheVideoView, View.OnClickListener {
    @ViewBind(R.id.Include_Image)
    ImageView ivBack;
    @ViewBind(R.id.Include_Title)
    TextView tvTitle;
    @ViewBind(R.id.DownLoadPage_RecyclerView)
    RecyclerView recyclerView;
    @ViewBind(R.id.rl_top)
    RelativeLayout rl_t;
    /**
     * Built in setRecycler over downloadList; item clicks call notifyDataSetChanged on it, so it
     * must exist before any row can be tapped.
     */
    XrvAdapter adapter;
    //加载视频控件
    @ViewBind(R.id.loading_layout)
    PolyvLoadingLayout loadingLayout;
    @ViewBind(R.id.polyv_player_media_controller)
    PolyvPlayerMediaController1 mediaController;
    @ViewBind(R.id.polyv_video_view)
    PolyvVideoView videoView;
    //播放 模式 横竖屏
    public enum PlayMode {
        /**
         * The codes 3 and 4 are the values getPlayMode maps back to a mode.
         */
        landScape(3), portrait(4);
        private final int code;

        PlayMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Maps a code back to its mode: 3 gives landScape, 4 gives portrait, and any other value
         * gives null, which callers have to handle.
         */
        public static PlayMode getPlayMode(int code) {
            switch (code) {
                case 3:
                    return landScape;
                case 4:
                    return portrait;
                default:
                    return null;
            }
        }
    }
    /**
     * Speed in effect when a long press began, so that releasing the press can restore it.
     */
    private float beforeTouchSpeed;
    /**
     * Target position in milliseconds of a horizontal swipe still in progress. The value 0 means
     * no swipe has started, so the next swipe callback captures the current playback position as
     * its start.
     */
    private int fastForwardPos = 0;
    private int selectVideoId = 0;
    @ViewBind(R.id.rl_polyv)
    RelativeLayout viewLayout = null; // 播放器 容器
    @ViewBind(R.id.polyv_player_progress_view)
    PolyvPlayerProgressView progressView = null; // 拖动播放进度条View
    @ViewBind(R.id.polyv_player_light_view)
    PolyvPlayerLightView lightView = null; // 亮度 View
    @ViewBind(R.id.polyv_player_volume_view)
    PolyvPlayerVolumeView volumeView = null; // 音量 View
    @ViewBind(R.id.polyv_player_touch_speed_layout)
    PolyvTouchSpeedLayout touchSpeedLayout = null; // 长按2倍播放的布局
    @ViewBind(R.id.polyv_player_first_start_view)
    PolyvPlayerPreviewView firstStartView = null; // 首次开始播放时的控件
    /**
     * Replaced on each initPolyv call and stays null until the first video is set up.
     */
    PolyvNetworkDetection networkDetection; //网络监测

    /**
     * Each row's isSelected flag marks the video now loaded in the player. The click handlers keep
     * at most one row selected.
     */
    List<PolyvDownloadInfo> downloadList = new ArrayList<>();
    /**
     * Tag used for the log lines written from the player callbacks.
     */
    private static final String TAG = "DownLoadPagePresenter";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_video);
        mvpPresenter.attachView(this);
        injectViews();
        mvpPresenter.init();
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Opens the download database under this file name at schema version 1 and copies every
        // stored record into the list.
        PolyvDownloadSQLiteHelper helper = new PolyvDownloadSQLiteHelper(this, "downloadRuanQuestionlist.db", 1);
        downloadList.addAll(helper.getAll());
        // With an empty list nothing is selected and the player is never set up, but the adapter
        // is still created so the empty list shows.
        if (downloadList.size() > 0) {
            downloadList.get(0).setSelected(true);
            initPolyv(downloadList.get(0).getVid());
        }
        // The same helper instance is handed to the adapter so that the delete action can remove
        // rows from the database.
        setRecycler(helper);
        helper.close();
    }

    public void setRecycler(PolyvDownloadSQLiteHelper helper) {
        // Rows are drawn in onBindViewHolder below, which is where each click handler is attached;
        // bind has no body.
        adapter = new XrvAdapter(R.layout.downloadpage_recycler_item, this, downloadList) {
            @Override
            public void bind(XrvViewHolder holder, int position) {
            }

            @Override
            public void onBindViewHolder(@NonNull XrvViewHolder holder, int position) {
                // The selected row gets a blue title and a different left icon from the other
                // rows, so the playing video stands out.
                holder.setText(R.id.Video_Recycler_Item, downloadList.get(position).getTitle());
                ((TextView) holder.getView(R.id.Video_Recycler_Item)).setTextColor(Color.parseColor(
                        downloadList.get(position).isSelected() ? "#188EEE" : "#2b2b2b"));
                GlideUtil.drawableImage(52, downloadList.get(position).isSelected() ?
                                R.mipmap.zanting : R.mipmap.bofang,
                        (TextView) holder.getView(R.id.Video_Recycler_Item), false);
                // Tapping a row that is already selected only shows a toast; any other row becomes
                // the single selected one and its vid is loaded.
                holder.itemView.setOnClickListener(view -> {
                    if (downloadList.get(position).isSelected()) {
                        ToastUtils.showToast(CacheVideoA.this, "正在播放此视频");
                    } else {
                        // 只保留当前点击的视频为选中状态
                        for (PolyvDownloadInfo info : downloadList) {
                            // Clearing every flag first keeps exactly one row selected. The toggle
                            // on the next line then turns the tapped row's false into true.
                            info.setSelected(false);
                        }
                        downloadList.get(position).setSelected(!downloadList.get(position).isSelected());
                        adapter.notifyDataSetChanged();
                        // Playback is stopped only when the player is playing or paused, before
                        // initPolyv binds the new vid.
                        if (videoView.isPlaying() || videoView.isPausState()) {
                            videoView.stopPlayback();
                        }
                        mediaController.setTitle(downloadList.get(position).getTitle());
                        videoView.disableScreenCAP(CacheVideoA.this, true);
                        videoView.setOpenAd(true);
                        initPolyv(downloadList.get(position).getVid());
                    }
                });
                // The right-hand button asks for confirmation in a dialog and only deletes once
                // the confirm button is pressed.
                holder.getView(R.id.right).setOnClickListener(view -> {
                    View dialog = DialogUtil.dialog1(CacheVideoA.this, R.layout.dialog_base);
                    ((TextView) dialog.findViewById(R.id.tv_content)).setText("确认删除？");
                    dialog.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> DialogUtil.dismiss());
                    dialog.findViewById(R.id.tv_confirm).setOnClickListener(view1 -> {
                        // Deletes the cached file identified by vid, bitrate and file type, then
                        // the database record, then the in-memory entry, and refreshes the list.
                        PolyvDownloaderManager.clearPolyvDownload(downloadList.get(position).getVid(),
                                downloadList.get(position).getBitrate(), downloadList.get(position).getFileType()).deleteVideo();
                        helper.delete(downloadList.get(position));
                        downloadList.remove(position);
                        adapter.notifyDataSetChanged();
                        DialogUtil.dismiss();
                    });
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called for the first video and again on each switch. Every call binds the controller again,
     * re-registers all player listeners and replaces the network detector.
     */
    private void initPolyv(String vid) {
        // Shows the preview for this vid. Playback does not start here but in the preview's start
        // callback below.
        firstStartView.show(vid);
        mediaController.initConfig(viewLayout);
        videoView.setMediaController(mediaController);
        videoView.setPlayerBufferingIndicator(loadingLayout);
        loadingLayout.bindVideoView(videoView);
        PolyvScreenUtils.generateHeight16_9(this);
        // setVid with true is only called when the user presses start on the preview.
        firstStartView.setCallback(new PolyvPlayerPreviewView.Callback() {
            @Override
            public void onClickStart() {
                videoView.setVid(vid, true);// 播放已有的视频vid
            }
        });
        // Play errors are only logged. Returning false leaves handling of the error to the player.
        videoView.setOnVideoPlayErrorListener(new IjkVideoView.OnVideoPlayErrorLisener() {
            @Override
            public boolean onVideoPlayError(IjkVideoView.ErrorReason message) {
                Log.i("11-1-1-", message.getType() + "");
                return false;
            }
        });
        initPolyvView();
        // The lookup always receives code 4, which maps to portrait, so the switch below always
        // calls changeToSmallScreen. The null fallback covers getPlayMode's default branch.
        PlayMode playMode = PlayMode.getPlayMode(PlayMode.portrait.getCode());
        if (playMode == null) {
            playMode = PlayMode.portrait;
        }
        switch (playMode) {
            case landScape:
                mediaController.changeToFullScreen();
                break;
            case portrait:
                mediaController.changeToSmallScreen();
                break;
        }
        initNetworkDetection();
    }

    private void initNetworkDetection() {
        // The detector from an earlier video is destroyed before it is replaced, so only one
        // listener reacts to network changes.
        if (networkDetection != null)
            networkDetection.destroy();
        // The new detector is handed to the controller along with the value 0.
        networkDetection = new PolyvNetworkDetection(this);
        mediaController.setPolyvNetworkDetetion(networkDetection, 0);
        networkDetection.setOnNetworkChangedListener(new PolyvNetworkDetection.IOnNetworkChangedListener() {
            @Override
            public void onChanged(int networkType) {
                // On mobile data a playing video is paused unless mobile playback is allowed. Back
                // on Wi-Fi, playback resumes if the player is still in a playback state.
                if (networkDetection.isMobileType()) {
                    if (!networkDetection.isAllowMobile() && videoView.isPlaying()) {
                        videoView.pause(true);
                    }
                } else if (networkDetection.isWifiType()) {
                    if (videoView.isInPlaybackState()) {
                        videoView.start();
                    }
                }
            }
        });
    }

    private void initPolyvView() {
        // Turns on ads, teaser, questions, subtitles, marquee, auto-continue and gesture detection
        // for the player before any listener is registered.
        videoView.setOpenAd(true);
        videoView.setOpenTeaser(true);
        videoView.setOpenQuestion(true);
        videoView.setOpenSRT(true);

        // Enables preloading with the value 2 and selects seek type 0.
        videoView.setOpenPreload(true, 2);
        videoView.setOpenMarquee(true);
        videoView.setAutoContinue(true);
        videoView.setNeedGestureDetector(true);
        videoView.setSeekType(0);

        // Both timeouts are set with false as the first argument: 60 seconds for loading and 30
        // for buffering.
        videoView.setLoadTimeoutSecond(false, 60);//加载超时器
        videoView.setBufferTimeoutSecond(false, 30);//缓冲超时

        videoView.disableScreenCAP(this, false);

        // Once prepared, the drag-progress view takes the video duration as its maximum so swipe
        // positions can be drawn against it.
        videoView.setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                mediaController.preparedView();
                progressView.setViewMaxValue(videoView.getDuration());
            }
        });

        // The start and end of buffering update the long-press speed layout's status. Every info
        // event returns true.
        videoView.setOnInfoListener(new IPolyvOnInfoListener2() {
            @Override
            public boolean onInfo(int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START: // 缓冲开始
                        touchSpeedLayout.updateStatus(true);
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END: // 缓冲结束
                        touchSpeedLayout.updateStatus(false);
                        break;
                }
                return true;
            }
        });

//缓冲超时时提示用户
        videoView.setOnVideoTimeoutListener(new IPolyvOnVideoTimeoutListener() {
            @Override
            public void onBufferTimeout(int currentBufferSize, int currentBufferProgress) {
                Toast.makeText(CacheVideoA.this, "视频加载速度缓慢，请切换到低清晰度的视频或调整网络", Toast.LENGTH_LONG).show();
            }
        });
//视频状态回调，状态码小于60时提示错误
        videoView.setOnVideoStatusListener(new IPolyvOnVideoStatusListener() {
            @Override
            public void onStatus(int status) {
                // Status codes below 60 show an error toast; all others are only logged.
                if (status < 60) {
                    Toast.makeText(CacheVideoA.this, "状态错误 " + status, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d(TAG, String.format("状态正常 %d", status));
                }
            }
        });

//当视频广告开播时和点击时回调
        videoView.setOnAdvertisementEventListener(new IPolyvOnAdvertisementEventListener2() {
            @Override
            public void onShow(PolyvADMatterVO polyvADMatterVO) {
                Log.i(TAG, "开始播放视频广告");
            }

            @Override
            public void onClick(PolyvADMatterVO polyvADMatterVO) {
                // An empty ad link does nothing. A link that fails to parse as a URL is logged and
                // ignored, and any other link opens in an external viewer via ACTION_VIEW.
                if (TextUtils.isEmpty(polyvADMatterVO.getAddrUrl())) { //如果广告链接为空，则不跳转
                    return;
                }
                try {
                    // The URL object is built only to check the format and is then discarded.
                    new URL(polyvADMatterVO.getAddrUrl());
                } catch (MalformedURLException e) {
                    Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(polyvADMatterVO.getAddrUrl()));
                startActivity(intent);
            }
        });

//当字幕准备好后回调
        videoView.setOnVideoSRTPreparedListener(new IPolyvOnVideoSRTPreparedListener() {
            @Override
            public void onVideoSRTPrepared() {
                mediaController.preparedSRT(videoView);
            }
        });

//亮度和音量调节手势回调，isFinished代表手势是否结束
        videoView.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean isFullScreen, boolean isFinished) {
                Log.d(TAG, String.format("LeftUp %b %b brightness %d", isFullScreen, isFinished, videoView.getBrightness(CacheVideoA.this)));
                if (mediaController.isLocked()) {
                    return;
                }
                // Each upward step on the left side adds 5 to the brightness, capped at 100; for
                // example 98 becomes 103 and is clamped to 100.
                int progress = videoView.getBrightness(CacheVideoA.this) + 5;
                if (progress > 100) {
                    progress = 100;
                }
                videoView.setBrightness(CacheVideoA.this, progress);
                // 显示亮度view
                lightView.setViewLightValue(progress, isFinished);
            }
        });

        videoView.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean isFullScreen, boolean isFinished) {
                Log.d(TAG, String.format("LeftDown %b %b brightness %d", isFullScreen, isFinished, videoView.getBrightness(CacheVideoA.this)));
                if (mediaController.isLocked()) {
                    return;
                }
                // Each downward step on the left side subtracts 5 from the brightness, floored at
                // 0; for example 3 becomes -2 and is clamped to 0.
                int progress = videoView.getBrightness(CacheVideoA.this) - 5;
                if (progress < 0) {
                    progress = 0;
                }
                videoView.setBrightness(CacheVideoA.this, progress);
                // 显示亮度view
                lightView.setViewLightValue(progress, isFinished);
            }
        });

        videoView.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
            @Override
            public void callback(boolean isFullScreen, boolean isFinished) {
                Log.d(TAG, String.format("RightUp %b %b volume %d", isFullScreen, isFinished, videoView.getVolume()));
                if (mediaController.isLocked()) {
                    return;
                }
                // Volume moves in steps of 10 and is capped at 100, so 95 becomes 100.
                int progress = videoView.getVolume() + 10;
                if (progress > 100) {
                    progress = 100;
                }
                videoView.setVolume(progress);
                // 显示音量view
                volumeView.setViewVolumeValue(progress, isFinished);
            }
        });

        videoView.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
            @Override
            public void callback(boolean isFullScreen, boolean isFinished) {
                Log.d(TAG, String.format("RightDown %b %b volume %d", isFullScreen, isFinished, videoView.getVolume()));
                if (mediaController.isLocked()) {
                    return;
                }
                // Volume moves down in steps of 10 and is floored at 0, so 5 becomes 0.
                int progress = videoView.getVolume() - 10;
                if (progress < 0) {
                    progress = 0;
                }
                videoView.setVolume(progress);
                // 显示音量view
                volumeView.setViewVolumeValue(progress, isFinished);
            }
        });

        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean isFullScreen, int progress, boolean isFinished) {
                Log.d(TAG, String.format("SwipeLeft %b %b", isFullScreen, isFinished));
                if (mediaController.isLocked()) {
                    return;
                }
                mediaController.hideTickTips();
                // On the first callback of a swipe the start point comes from the current playback
                // position in milliseconds.
                if (fastForwardPos == 0) {
                    fastForwardPos = videoView.getCurrentPosition();
                }
                if (isFinished) {
                    // The -1 set during the swipe is turned back into 0 before the seek. A
                    // completed video is restarted after seeking back.
                    if (fastForwardPos < 0) {
                        fastForwardPos = 0;
                    }
                    if (mediaController.canDragSeek(fastForwardPos)) {
                        videoView.seekTo(fastForwardPos);

                        if (videoView.isCompletedState()) {
                            videoView.start();
                        }
                    }
                    // Resetting to 0 marks the swipe as finished, so the next swipe starts from
                    // the playback position again.
                    fastForwardPos = 0;
                } else {
                    // Each step moves the target back by the swiped seconds; for example starting
                    // at 10000 ms, a step of 4 gives 6000 and a step of 7 then gives -1000.
                    fastForwardPos -= progress * 1000; // progress为秒
                    // A target at or below 0 is stored as -1 rather than 0, because 0 would make
                    // the next callback restart from the current position.
                    if (fastForwardPos <= 0) {
                        fastForwardPos = -1; // 让显示为0
                    }
                }
                // 显示拖动播放进度view
                progressView.setViewProgressValue(fastForwardPos, videoView.getDuration(), isFinished, false);
            }
        });

        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean isFullScreen, int progress, boolean isFinished) {
                Log.d(TAG, String.format("SwipeRight %b %b", isFullScreen, isFinished));
                if (mediaController.isLocked()) {
                    return;
                }
                mediaController.hideTickTips();
                // As with the left swipe, the start point is captured only when no swipe is
                // already in progress.
                if (fastForwardPos == 0) {
                    fastForwardPos = videoView.getCurrentPosition();
                }
                if (isFinished) {
                    // The target is clamped to the duration before it is used.
                    if (fastForwardPos > videoView.getDuration()) {
                        fastForwardPos = videoView.getDuration();
                    }
                    if (mediaController.canDragSeek(fastForwardPos)) {
                        // A video that has not completed just seeks. A completed one seeks and
                        // restarts only when the target is short of the end, so a swipe right to
                        // the very end after completion does nothing.
                        if (!videoView.isCompletedState()) {
                            videoView.seekTo(fastForwardPos);
                        } else {
                            if (videoView.isCompletedState()
                                    && fastForwardPos != videoView.getDuration()) {
                                videoView.seekTo(fastForwardPos);
                                videoView.start();
                            }
                        }
                    }
                    fastForwardPos = 0;
                } else {
                    // Each step adds the swiped seconds in milliseconds and is capped at the
                    // duration; for example 58000 plus 5 seconds on a 60000 ms video gives 60000.
                    fastForwardPos += progress * 1000; // progress为秒
                    if (fastForwardPos > videoView.getDuration()) {
                        fastForwardPos = videoView.getDuration();
                    }
                }
                // 显示拖动播放进度view
                progressView.setViewProgressValue(fastForwardPos, videoView.getDuration(), isFinished, true);
            }
        });

        videoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean isFullScreen, boolean isDoubleClick) {
                // A single tap toggles the controller, but only while the player is in a playback
                // state or completed with an exception.
                if ((videoView.isInPlaybackState() || videoView.isExceptionCompleted()) && mediaController != null) {
                    if (mediaController.isShowing()) {
                        mediaController.hide();
                    } else {
                        mediaController.show();
                    }
                }
            }
        });

        videoView.setOnGestureDoubleClickListener(new IPolyvOnGestureDoubleClickListener() {
            @Override
            public void callback() {
                // A double tap plays or pauses under the same state check, and is ignored while
                // the controller is locked.
                if ((videoView.isInPlaybackState() || videoView.isExceptionCompleted())
                        && mediaController != null
                        && !mediaController.isLocked()) {
                    mediaController.playOrPause();
                }
            }
        });

        videoView.setOnGestureLongTouchListener(new IPolyvOnGestureLongTouchListener() {
            @Override
            public void callback(boolean isFullScreen, boolean isStart, boolean isLongDoubleClick) {
                if (isStart) {
                    // The speed is recorded on every press. It is raised to 2x only when it is
                    // below 2, the video is playing and the controller is not locked.
                    beforeTouchSpeed = videoView.getSpeed();
                    if (beforeTouchSpeed < 2 && videoView.isPlaying() && !mediaController.isLocked()) {
                        videoView.setSpeed(2f);
                        touchSpeedLayout.show();
                    }
                } else {
                    // On release the recorded speed is restored even if it was never raised. The
                    // controller's speed view gets it times ten, so 1.5 becomes 15.
                    videoView.setSpeed(beforeTouchSpeed);
                    mediaController.initSpeedView((int) (beforeTouchSpeed * 10));
                    touchSpeedLayout.hide();
                }
            }
        });
    }

    private void initView() {
        tvTitle.setText("视频缓存");
        ivBack.setVisibility(View.VISIBLE);
        // The back image closes the activity.
        ivBack.setOnClickListener(view -> {
            finish();
        });
        // Sets the vertical layout manager for the list, whose adapter initData has already
        // attached.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The top bar is hidden in landscape so the player can take the screen, and shown again in
        // portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rl_t.setVisibility(View.GONE);
        } else {
            rl_t.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released first, then the preview, the controller and the network
        // detector are shut down.
        videoView.destroy();
        firstStartView.hide();
        mediaController.disable();
        // The detector is still null when the list was empty, because initPolyv never ran.
        if (networkDetection != null)
            networkDetection.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is resumed only when its current mode is the string "video".
        if ("video".equals(videoView.getCurrentMode())) {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused only when its current mode is "video", matching the check in
        // onResume.
        if ("video".equals(videoView.getCurrentMode())) {
            videoView.pause();
        }
    }

    @Override
    protected CacheVideoPresenter createPresenter() {
        return new CacheVideoPresenter();
    }

    @Override
    public void onClick(View view) {
        // Only the back image id is handled here; clicks on any other view are ignored.
        if (view.getId() == R.id.Include_Image) {
            finish();
        }
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public Activity getThisActivity() {
        return this;
    }
}
