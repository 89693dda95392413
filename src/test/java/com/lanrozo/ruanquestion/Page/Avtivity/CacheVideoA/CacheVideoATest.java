package com.lanrozo.ruanquestion.Page.Avtivity.CacheVideoA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Model.PolyvDownloadInfo;
import com.lanrozo.ruanquestion.Page.Avtivity.Video.VideoListA;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.common.PolyvDownloadSQLiteHelper;
import com.lanrozo.ruanquestion.common.PolyvPlayerMediaController1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A very tall screen lays out every row at once, which the row helpers need because getChildAt
 * reaches only laid-out children.
 */
@Config(qualifiers = "h2000dp")
public class CacheVideoATest extends AppTestBase {

    /**
     * Opened under the same file name and version before each test. Rows written through it are
     * the ones the cache screen lists in the tests below.
     */
    private PolyvDownloadSQLiteHelper db;

    @Before
    public void openDownloadDatabase() {
        // the app's start (splash) hands the video SDK its context; downloads go to its files dir
        PolyvSDKClient.getInstance().initSetting(app());
        db = new PolyvDownloadSQLiteHelper(app(), "downloadRuanQuestionlist.db", 1);
    }

    @After
    public void closeDownloadDatabase() {
        // Closing after each test releases the database before the next test opens it again.
        db.close();
    }

    /** Downloads the lesson's video and keeps its row, as the lesson screen does when a download ends. */
    private void downloaded(String vid, int bitrate, String title) {
        // The video's metadata supplies the duration and the file size for the chosen bitrate,
        // which go into the stored row.
        PolyvVideoVO vo = PolyvSDKUtil.loadVideoJSON2Video(vid);
        PolyvDownloadInfo info = new PolyvDownloadInfo(vid, vo.getDuration(), vo.getFileSizeMatchVideoType(bitrate, 0), bitrate, title);
        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate, 0);
        boolean[] done = new boolean[1];
        // The listener stores the row only once the download succeeds. The done flag is what
        // waitFor polls.
        downloader.setPolyvDownloadProressListener2(new IPolyvDownloaderProgressListener2() {
            @Override
            public void onDownload(long current, long total) {
            }

            @Override
            public void onDownloadSuccess(int b) {
                db.insert(info);
                // The row is inserted, then updated with the file size passed for both size
                // arguments.
                db.update(info, info.getFilesize(), info.getFilesize());
                done[0] = true;
            }

            @Override
            public void onDownloadFail(PolyvDownloaderErrorReason reason) {
                throw new AssertionError("download failed");
            }
        });
        downloader.start(app());
        waitFor(() -> done[0]);
    }

    /**
     * This is the file the SDK keeps for a video and bitrate. Tests delete it or check that it
     * still exists.
     */
    private static File file(String vid, int bitrate) {
        return PolyvDownloader.videoFile(PolyvSDKClient.getInstance().getDownloadDir(app()), vid, bitrate);
    }

    /** The cache screen as the app opens it: the course list's download entry. */
    private static CacheVideoA open() {
        // Opens the cache screen through the course list's download button, as the app does.
        // settle lets its start-up replies be handled.
        VideoListA list = launch(VideoListA.class);
        list.findViewById(R.id.tv_downland).performClick();
        Intent intent = nextStarted();
        assertEquals(CacheVideoA.class.getName(), intent.getComponent().getClassName());
        CacheVideoA a = launch(CacheVideoA.class, intent);
        settle();
        return a;
    }

    private static RecyclerView rows(CacheVideoA a) {
        return a.findViewById(R.id.DownLoadPage_RecyclerView);
    }

    /**
     * Reads the text of the row at position i; this relies on the tall screen having laid out that
     * row.
     */
    private static TextView row(CacheVideoA a, int i) {
        return rows(a).getChildAt(i).findViewById(R.id.Video_Recycler_Item);
    }

    private static PolyvVideoView video(CacheVideoA a) {
        return a.findViewById(R.id.polyv_video_view);
    }

    /**
     * Playback starts only from the first-start preview, which must be visible. That is why each
     * switch of lesson is followed by play again.
     */
    private static void play(CacheVideoA a) {
        View preview = a.findViewById(R.id.polyv_player_first_start_view);
        assertEquals(View.VISIBLE, preview.getVisibility());
        preview.performClick();
        settle();
    }

    private static String controllerTitle(CacheVideoA a) {
        return ((TextView) a.findViewById(R.id.PolyvController_Title)).getText().toString();
    }

    @Test
    public void downloadedLessonsPlayFromTheirFilesAndTheTappedOneSwitches() {
        downloaded("local-video-11", 1, "第1章 信息化发展");
        downloaded("local-video-13", 2, "第4章 项目进度管理");
        CacheVideoA a = open();
        assertEquals("视频缓存", ((TextView) a.findViewById(R.id.Include_Title)).getText().toString());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows(a).getChildCount(); i++) titles.add(row(a, i).getText().toString());
        assertEquals("[第1章 信息化发展, 第4章 项目进度管理]", titles.toString());
        // The first row starts highlighted in 0xFF188EEE; the others use 0xFF2B2B2B.
        assertEquals(0xFF188EEE, row(a, 0).getCurrentTextColor());
        assertEquals(0xFF2B2B2B, row(a, 1).getCurrentTextColor());

        play(a);
        assertTrue(video(a).isPlaying());
        assertTrue(video(a).isLocalPlay());

        // Tapping another row stops playback, moves the highlight and sets the controller title to
        // that lesson.
        rows(a).getChildAt(1).performClick();
        settle();
        assertFalse(video(a).isPlaying());
        assertEquals(0xFF2B2B2B, row(a, 0).getCurrentTextColor());
        assertEquals(0xFF188EEE, row(a, 1).getCurrentTextColor());
        assertEquals("第4章 项目进度管理", controllerTitle(a));
        play(a);
        assertTrue(video(a).isPlaying() && video(a).isLocalPlay());
        // the player knows the length of the file it plays: the second lesson's
        String[] hms = PolyvSDKUtil.loadVideoJSON2Video("local-video-13").getDuration().split(":");
        assertEquals((Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2])) * 1000, video(a).getDuration());

        // Tapping the row that is already playing only shows 正在播放此视频 and keeps playing.
        rows(a).getChildAt(1).performClick();
        assertEquals("正在播放此视频", ShadowToast.getTextOfLatestToast());
        assertTrue(video(a).isPlaying());
    }

    @Test
    public void aLessonWhoseFileIsGoneDoesNotPlay() {
        downloaded("local-video-21", 1, "进度计算专题");
        // The row stays in the database while its file is gone. Playing it shows 状态错误 1 and
        // nothing plays.
        assertTrue(file("local-video-21", 1).delete());
        CacheVideoA a = open();
        play(a);
        assertEquals("状态错误 1", ShadowToast.getTextOfLatestToast());
        assertFalse(video(a).isPlaying());
    }

    @Test
    public void deleteRemovesFileAndRowOnlyAfterConfirming() {
        downloaded("local-video-12", 1, "第2章 项目整体管理");
        downloaded("local-video-22", 3, "挣值分析专题");
        CacheVideoA a = open();
        // R.id.right on the second row asks for confirmation. Cancelling closes the dialog and
        // keeps both rows.
        rows(a).getChildAt(1).findViewById(R.id.right).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确认删除？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(ask.isShowing());
        assertEquals(2, db.getAll().size());

        rows(a).getChildAt(1).findViewById(R.id.right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming removes the row from the list and the database, and deletes only that video's
        // file.
        confirm.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertFalse(confirm.isShowing());
        assertEquals(1, rows(a).getChildCount());
        assertEquals("第2章 项目整体管理", row(a, 0).getText().toString());
        assertEquals(1, db.getAll().size());
        assertEquals("local-video-12", db.getAll().get(0).getVid());
        assertFalse(file("local-video-22", 3).exists());
        assertTrue(file("local-video-12", 1).exists());
    }

    // gestures on the player, in the player's own coordinates
    private static long clock;

    /**
     * Events take their times from clock, so a sequence reads as one gesture. Each event is
     * recycled after it is dispatched.
     */
    private static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(clock, clock, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Each drag is one DOWN, one MOVE and one UP, 50 ms apart.
     */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        clock = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        clock += 50;
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        clock += 50;
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }

    /**
     * Moves the main looper's clock forward so delayed messages run, such as the long-press and
     * single-tap timeouts.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playerGesturesSetBrightnessVolumePositionAndPlayback() {
        downloaded("local-video-11", 1, "第1章 信息化发展");
        CacheVideoA a = open();
        play(a);
        PolyvVideoView v = video(a);
        PolyvPlayerMediaController1 controller = a.findViewById(R.id.polyv_player_media_controller);
        float w = v.getWidth(), h = v.getHeight();
        assertTrue(w > 0 && h > 0);

        // vertical moves: left half brightness, +5 while moving and +5 when lifting; right half volume
        int brightness = v.getBrightness(a);
        // An upward drag on the left quarter raises brightness by 10 in total, and the light view
        // shows the new percent. Dragging back down returns it to the start.
        drag(v, w / 4, h * 3 / 4, w / 4, h / 4);
        assertEquals(brightness + 10, v.getBrightness(a));
        assertEquals("亮度 " + (brightness + 10) + "%", ((TextView) a.findViewById(R.id.polyv_player_light_view)).getText().toString());
        drag(v, w / 4, h / 4, w / 4, h * 3 / 4);
        assertEquals(brightness, v.getBrightness(a));
        int volume = v.getVolume();
        // The right quarter changes volume instead. The down drag may end up to one step above the
        // start, and the volume view is hidden after lifting.
        drag(v, w * 3 / 4, h * 3 / 4, w * 3 / 4, h / 4);
        assertTrue(v.getVolume() > volume);
        drag(v, w * 3 / 4, h / 4, w * 3 / 4, h * 3 / 4);
        assertTrue(v.getVolume() <= volume + 1);
        assertEquals(View.GONE, a.findViewById(R.id.polyv_player_volume_view).getVisibility());

        // horizontal moves: right seeks forward, left back
        int from = v.getCurrentPosition();
        // A left-to-right drag at half height seeks forward, and the reverse drag seeks back.
        drag(v, w / 4, h / 2, w * 3 / 4, h / 2);
        int forward = v.getCurrentPosition();
        assertTrue(forward > from);
        drag(v, w * 3 / 4, h / 2, w / 4, h / 2);
        assertTrue(v.getCurrentPosition() < forward);

        // long press: twice the speed while held
        clock = SystemClock.uptimeMillis();
        // Holding for 1000 ms of looper time passes the long-press delay, so the speed becomes 2
        // and the speed layout shows. Lifting restores 1 and hides it.
        touch(v, MotionEvent.ACTION_DOWN, w / 2, h / 2);
        idleFor(1000);
        assertEquals(2f, v.getSpeed(), 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.polyv_player_touch_speed_layout).getVisibility());
        clock += 1000;
        touch(v, MotionEvent.ACTION_UP, w / 2, h / 2);
        assertEquals(1f, v.getSpeed(), 0);
        assertEquals(View.GONE, a.findViewById(R.id.polyv_player_touch_speed_layout).getVisibility());

        // tap: controller shown / hidden; double tap: pause
        boolean showing = controller.isShowing();
        // After one tap, idling 400 ms passes the double-tap window, so the tap counts as single
        // and toggles the controller.
        clock = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, w / 2, h / 2);
        clock += 50;
        touch(v, MotionEvent.ACTION_UP, w / 2, h / 2);
        idleFor(400);
        assertEquals(!showing, controller.isShowing());
        // Two taps 50 ms apart fall inside the window and pause playback.
        clock = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, w / 2, h / 2);
        clock += 50;
        touch(v, MotionEvent.ACTION_UP, w / 2, h / 2);
        clock += 50;
        touch(v, MotionEvent.ACTION_DOWN, w / 2, h / 2);
        clock += 50;
        touch(v, MotionEvent.ACTION_UP, w / 2, h / 2);
        assertTrue(v.isPausState());

        // locked controller: moves change nothing
        controller.show();
        // With the controller locked, the vertical and horizontal drags leave brightness and
        // position unchanged.
        a.findViewById(R.id.PolyvController_Lock).performClick();
        assertTrue(controller.isLocked());
        int position = v.getCurrentPosition();
        drag(v, w / 4, h * 3 / 4, w / 4, h / 4);
        drag(v, w / 4, h / 2, w * 3 / 4, h / 2);
        assertEquals(brightness, v.getBrightness(a));
        assertEquals(position, v.getCurrentPosition());
    }
}
