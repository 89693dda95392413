/*
 * Live-watch screen. The static helper packs the channel, user, layout mode, participant flag and
 * RTC type into the intent. onCreate reads the channel and user id, shows the title, and passes
 * both to the video view with automatic bitrate. Playback follows the lifecycle: it pauses in
 * onPause, starts in onResume and is destroyed in onDestroy.
 */
package com.lanrozo.ruanquestion.polyvapp.watch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.lanrozo.ruanquestion.R;

/**
 * 直播观看页：在播放器里播放直播频道
 */
public class PolyvCloudClassHomeActivity extends AppCompatActivity {

    public static final String CHANNELID_KEY = "channelid";
    public static final String USERID_KEY = "userid";
    public static final String NORMALLIVE = "normallive";
    public static final String PARTICIPANT = "participant";
    public static final String RTCTYPE = "rtctype";

    private PolyvVideoView videoView;

    /**
     * @param isNormalLive  true 普通直播（alone），false 三分屏
     * @param isParticipant true 参与者身份
     */
    public static void startActivityForLiveWithParticipant(Activity activity, String channelId, String userId,
                                                           boolean isNormalLive, boolean isParticipant, String rtcType) {
        // The extras use the public key constants, so the sender and the reader share the same
        // names.
        Intent intent = new Intent(activity, PolyvCloudClassHomeActivity.class);
        intent.putExtra(CHANNELID_KEY, channelId);
        intent.putExtra(USERID_KEY, userId);
        intent.putExtra(NORMALLIVE, isNormalLive);
        intent.putExtra(PARTICIPANT, isParticipant);
        intent.putExtra(RTCTYPE, rtcType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.polyv_live_home_layout);
        String channelId = getIntent().getStringExtra(CHANNELID_KEY);
        ((TextView) findViewById(R.id.PolyvLive_Title)).setText("直播 " + channelId);
        findViewById(R.id.PolyvLive_Back).setOnClickListener(v -> finish());
        // The player is taken from the layout, so R.id.PolyvLive_VideoView must be a
        // PolyvVideoView in polyv_live_home_layout.
        videoView = findViewById(R.id.PolyvLive_VideoView);
        //观看者 id 用登录的直播用户 id
        videoView.setVidWithViewerId(channelId, PolyvBitRate.ziDong.getNum(), false, getIntent().getStringExtra(USERID_KEY));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player pauses when the page leaves the foreground; onResume starts it again on
        // return.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this call begins playback when the page
        // first opens.
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed before super.onDestroy, while the activity's views are still in
        // place.
        videoView.destroy();
        super.onDestroy();
    }
}
