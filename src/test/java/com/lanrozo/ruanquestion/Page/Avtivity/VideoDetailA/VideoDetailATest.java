/*
 * Exercises the lesson screen reached from the course list: VIP playback and non-VIP refusal, the
 * study record written on leaving, offline download at a chosen bitrate, questions with image and
 * voice attachments, others' questions, and notes with confirmed deletion. Each test first adds a
 * VIP user and resets the download-database singleton. Afterwards it removes asks, notes and
 * studies of every user whose name starts with video, which also covers users added inside single
 * tests. Lessons are opened by clicking their list row and building the activity from the started
 * intent, so each test can drive its lifecycle.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.VideoDetailA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.android.material.tabs.TabLayout;
import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Model.PolyvDownloadInfo;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Video.VideoListA;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.TestUsers;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.lanrozo.ruanquestion.common.PhotoShowDialog;
import com.lanrozo.ruanquestion.common.PolyvDownloadSQLiteHelper;
import com.ywl5320.libmusic.WlMusic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.MultipartBody;

import javax.imageio.ImageIO;

import quizserver.Store;

@Config(qualifiers = "h2000dp")
public class VideoDetailATest extends AppTestBase {

    private Store.User vip;

    @Before
    public void addVipUser() throws Exception {
        vip = TestUsers.add(server, "videolesson", "13700001402", "vd1234");
        vip.vip = true;
        // the download database helper is a process-wide singleton: each test has a new app (and data folder)
        Field f = PolyvDownloadSQLiteHelper.class.getDeclaredField("sqLiteHelper");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void removeVipUser() {
        TestUsers.remove(server, vip);
        synchronized (server.store()) {
            // The prefix match also catches videofree and videoother, whose rows stay behind after
            // their users are removed.
            server.store().asks.removeIf(a -> a.user.startsWith("video"));
            server.store().notes.removeIf(n -> n.user.startsWith("video"));
            server.store().studies.removeIf(s -> s.user.startsWith("video"));
        }
    }

    /** Opens the lesson as the app does: its row in the course list. */
    private static ActivityController<VideoDetailA> openLesson(String title) {
        VideoListA list = launch(VideoListA.class);
        RecyclerView rv = list.findViewById(R.id.xrv_course);
        View[] row = new View[1];
        // The one-element array lets the wait's lambda hand out the matching row once it is laid
        // out.
        waitFor(() -> (row[0] = child(rv, v -> texts(v).contains(title))) != null);
        row[0].performClick();
        Intent intent = nextStarted();
        assertEquals(VideoDetailA.class.getName(), intent.getComponent().getClassName());
        // Built through a controller, not launch, so tests can pause, resume, stop and destroy the
        // screen themselves.
        return Robolectric.buildActivity(VideoDetailA.class, intent).setup();
    }

    private static View child(RecyclerView rv, Predicate<View> t) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (t.test(rv.getChildAt(i))) return rv.getChildAt(i);
        }
        return null;
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.Include_Title)).getText().toString();
    }

    private static BooleanSupplier toast(String text) {
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static RecyclerView.Adapter<?> listOf(VideoDetailA a) {
        return ((RecyclerView) a.findViewById(R.id.rv_ask_questions)).getAdapter();
    }

    /** Selects a tab and waits for its list to arrive. */
    private static RecyclerView tab(VideoDetailA a, int index) {
        // Each tab loads a new adapter into the same list, so a different adapter means this tab's
        // data has arrived.
        RecyclerView.Adapter<?> before = listOf(a);
        ((TabLayout) a.findViewById(R.id.tab)).getTabAt(index).select();
        waitFor(() -> listOf(a) != null && listOf(a) != before);
        settle();
        return a.findViewById(R.id.rv_ask_questions);
    }

    /** Picks a picture as the gallery would hand it back. */
    private static void attachImage(VideoDetailA a) throws Exception {
        // Fetches the public class data from the server and stores it under PublicClass before the
        // attach button is pressed.
        new SharedPreferencesHelper(app(), "PublicClass").putBase64("PublicClass",
                RetrofitServiceManager.getInstance().create(RetrofitRequestService.class).publicClass().blockingFirst().getData());
        a.findViewById(R.id.ExplainList_layout1_But).performClick();
        // The attach button starts a content picker for a result; its intent is kept so that a
        // result can be returned for it.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = File.createTempFile("pick", ".png");
        // A real 160 by 90 PNG is written to a temporary file and returned as the picked Uri, so
        // the screen has an actual image to read and upload.
        ImageIO.write(new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> a.findViewById(R.id.ExplainList_layout1).getVisibility() == View.VISIBLE);
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // One pointer at (10, 10) with no meta state; the down time and event time are the same
        // instant.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    private static void submit(VideoDetailA a, String text) {
        ((EditText) a.findViewById(R.id.ExplainList_ConTentEditText)).setText(text);
        a.findViewById(R.id.ExplainList_Submit).performClick();
        // Submission counts as done once the success toast shows; settle then lets the list reload
        // finish.
        waitFor(toast("发布成功"));
        settle();
    }

    @Test
    public void vipWatchesTheLessonAndPlaybackFollowsTheScreen() {
        loginAs(vip.username, "vd1234");
        ActivityController<VideoDetailA> c = openLesson("第1章 信息化发展");
        VideoDetailA a = c.get();
        waitFor(() -> "第1章 信息化发展(高清)".equals(title(a)));
        // The window must carry FLAG_SECURE, checked as a non-zero bitwise AND with its flags.
        assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        View preview = a.findViewById(R.id.polyv_player_first_start_view);
        PolyvVideoView video = a.findViewById(R.id.polyv_video_view);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertFalse(video.isPlaying());

        preview.performClick();
        waitFor(video::isPlaying);
        // Pausing the activity must pause the video, and resuming it must start playback again.
        c.pause();
        assertTrue(video.isPausState());
        c.resume();
        assertTrue(video.isPlaying());

        RecyclerView playList = a.findViewById(R.id.Video_RecyclerView);
        assertEquals("[第1章 信息化发展]", texts(playList).toString());
        playList.getChildAt(0).performClick();
        // Clicking the lesson that is already playing only shows a toast.
        assertEquals("正在播放此视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nonVipIsRefusedTheVideoYetAsksAndLeavesWithoutStudyRecord() {
        Store.User free = TestUsers.add(server, "videofree", "13700001403", "vf1234");
        try {
            loginAs(free.username, "vf1234");
            ActivityController<VideoDetailA> c = openLesson("第1章 信息化发展");
            // Non-VIP users get a toast mentioning VIP, and the preview that starts playback stays
            // hidden.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("VIP会员"));
            settle();
            assertEquals(View.GONE, c.get().findViewById(R.id.polyv_player_first_start_view).getVisibility());
            // the lesson's questions stay open to them
            tab(c.get(), 1);
            submit(c.get(), "没有视频也能提问吗？");
            // The question is stored against vsid 11, the lesson opened above.
            assertTrue(server.store().asks.stream().anyMatch(q -> q.user.equals(free.username) && q.vsid == 11));
            c.pause().stop().destroy();
            settle();
            // Leaving without VIP writes no study record for this user.
            assertTrue(server.store().studies.stream().noneMatch(s -> s.user.equals(free.username)));
        } finally {
            TestUsers.remove(server, free);
        }
    }

    @Test
    public void leavingTheLessonRecordsItWatched() {
        loginAs(vip.username, "vd1234");
        ActivityController<VideoDetailA> c = openLesson("第2章 项目整体管理");
        waitFor(() -> "第2章 项目整体管理(高清)".equals(title(c.get())));
        // Opening the lesson already creates an unwatched study on the server; the record object
        // is kept so its flag can be watched.
        Store.Study study = server.store().studies.stream().filter(s -> s.user.equals(vip.username)).findFirst().get();
        assertEquals(12, study.vsid);
        assertFalse(study.watched);
        c.pause().stop().destroy();
        // Going through pause, stop and destroy marks that same record watched.
        waitFor(() -> study.watched);
    }

    @Test
    public void lessonDownloadsForOfflineOnceAtTheChosenBitrate() {
        loginAs(vip.username, "vd1234");
        VideoDetailA a = openLesson("第2章 项目整体管理").get();
        waitFor(() -> "第2章 项目整体管理(高清)".equals(title(a)));
        // The download button shows the download panel, and starting a download with no item
        // selected is refused with a toast.
        a.findViewById(R.id.Video_XiaZai).performClick();
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.Video_Download_layout).getVisibility());
        View start = a.findViewById(R.id.Video_Download_Text);
        start.performClick();
        assertEquals("请选择下载视频", ShadowToast.getTextOfLatestToast());

        RecyclerView items = a.findViewById(R.id.Video_Recycler_XiaZai);
        items.getChildAt(0).performClick();
        settle();
        start.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The bitrate dialog offers three choices; item 0 is stored as bitrate 1 in the download
        // row.
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        assertEquals("流畅", dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog).clickOnItem(0);

        // Opens the same database file the screen writes to, by its name and version.
        PolyvDownloadSQLiteHelper db = new PolyvDownloadSQLiteHelper(app(), "downloadRuanQuestionlist.db", 1);
        waitFor(() -> !db.getAll().isEmpty());
        PolyvDownloadInfo row = db.getAll().get(0);
        assertEquals("local-video-12", row.getVid());
        assertEquals(1, row.getBitrate());
        assertEquals("第2章 项目整体管理", row.getTitle());
        // The download completes within the test: percent has reached a positive total.
        assertTrue(row.getTotal() > 0 && row.getPercent() == row.getTotal());
        settle();
        assertEquals("[1]", texts(items).toString());

        // Resetting the shadow makes the next wait see only the dialog from the second attempt.
        ShadowAlertDialog.reset();
        start.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(toast("已下载"));
        // Downloading the same lesson at the same bitrate again only shows a toast and adds no
        // second row.
        assertEquals(1, db.getAll().size());
        db.close();
    }

    @Test
    public void askQuestionWithTextImageAndVoiceThenPlayTheClip() throws Exception {
        loginAs(vip.username, "vd1234");
        VideoDetailA a = openLesson("第4章 项目进度管理").get();
        waitFor(() -> "第4章 项目进度管理(高清)".equals(title(a)));
        RecyclerView rv = tab(a, 1);
        // The questions tab shows the bottom input bar.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());

        attachImage(a);
        // Granting the microphone permission up front means the screen does not have to ask for it
        // before recording.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        a.findViewById(R.id.ExplainList_layout2_But).performClick();
        View mic = a.findViewById(R.id.ExplainList_Transcribe_Image);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ExplainList_Transcribe_Layout).getVisibility());
        // A press and release on the mic records a clip, after which the screen shows a toast and
        // the voice attachment row.
        touch(mic, MotionEvent.ACTION_DOWN);
        touch(mic, MotionEvent.ACTION_UP);
        waitFor(toast("录音完成"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ExplainList_layout2).getVisibility());

        submit(a, "关键路径怎么算？");
        // A successful submit hides both attachment rows.
        assertEquals(View.GONE, a.findViewById(R.id.ExplainList_layout1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ExplainList_layout2).getVisibility());
        View mine = child(rv, v -> texts(v).toString().contains("关键路径怎么算？"));
        assertTrue(texts(mine).contains(vip.username));
        // The user's own question uses view type 1; another user's uses type 0, as the next test
        // checks.
        assertEquals(1, rv.getChildViewHolder(mine).getItemViewType());

        Store.Ask ask = server.store().asks.stream().filter(q -> q.user.equals(vip.username)).findFirst().get();
        assertEquals(13, ask.vsid);
        // The picked PNG is stored under a .jpg path, and the server serves that path back with
        // content.
        assertTrue(ask.img.endsWith(".jpg"));
        try (InputStream in = new URL(server.base() + ask.img).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        mine.findViewById(R.id.iv_yuyin).performClick();
        assertEquals("正在播放语音", ShadowToast.getTextOfLatestToast());
        assertTrue(WlMusic.getInstance().isPlaying());
        try (InputStream in = new URL(server.base() + ask.audio).openStream()) {
            // The stored clip's first four bytes are the ASCII RIFF header.
            assertEquals("RIFF", new String(in.readNBytes(4), "US-ASCII"));
        }
        // A second click on the same icon stops playback.
        mine.findViewById(R.id.iv_yuyin).performClick();
        assertFalse(WlMusic.getInstance().isPlaying());
    }

    @Test
    public void othersQuestionsShowOnTheLeftWithTheirName() {
        Store.User other = TestUsers.add(server, "videoother", "13700001404", "vo1234");
        try {
            String token = loginAs(other.username, "vo1234").getToken();
            // The other user posts through the API directly, and the check expects state 0 in
            // reply.
            assertEquals(0, askquestion(token, "13", "浮动时间是什么？").getState());
            loginAs(vip.username, "vd1234");
            VideoDetailA a = openLesson("第4章 项目进度管理").get();
            RecyclerView rv = tab(a, 1);
            View theirs = child(rv, v -> texts(v).toString().contains("浮动时间是什么？"));
            assertTrue(texts(theirs).contains("videoother"));
            assertEquals(0, rv.getChildViewHolder(theirs).getItemViewType());
            // A question without audio hides the voice icon.
            assertEquals(View.GONE, theirs.findViewById(R.id.iv_yuyin).getVisibility());
        } finally {
            TestUsers.remove(server, other);
        }
    }

    /** The parts the lesson screen sends, text only. */
    private static List<MultipartBody.Part> parts(String... nameValues) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            parts.add(MultipartBody.Part.createFormData(nameValues[i], nameValues[i + 1]));
        }
        return parts;
    }

    private static PutModel askquestion(String token, String vsid, String content) {
        // Sends the form fields that the lesson screen sends: token, the lesson id, qtype 6, the
        // content and type kecheng.
        return api().askquestion(parts("token", token, "id", vsid, "qtype", "6", "content", content, "type", "kecheng")).blockingFirst();
    }

    @Test
    public void noteWithImageIsListedAndDeletedOnlyAfterConfirming() throws Exception {
        loginAs(vip.username, "vd1234");
        VideoDetailA a = openLesson("第1章 信息化发展").get();
        RecyclerView rv = tab(a, 2);
        // The notes tab starts empty for the new user.
        assertEquals(0, rv.getChildCount());
        attachImage(a);
        submit(a, "先算最早开始时间");
        View note = child(rv, v -> texts(v).contains("先算最早开始时间"));
        assertEquals(View.VISIBLE, note.findViewById(R.id.iv_img).getVisibility());
        assertEquals(View.GONE, note.findViewById(R.id.iv_voice).getVisibility());
        note.findViewById(R.id.iv_img).performClick();
        // Tapping the note's image opens the photo dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoShowDialog);
        ShadowDialog.getLatestDialog().dismiss();

        note.findViewById(R.id.iv_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否删除？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        // The note is counted on the server both before and after cancel, and must still be there
        // each time.
        settle();
        assertEquals(1, server.store().notes.stream().filter(n -> n.user.equals(vip.username)).count());
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(ask.isShowing());
        settle();
        assertEquals(1, server.store().notes.stream().filter(n -> n.user.equals(vip.username)).count());

        note.findViewById(R.id.iv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Deleting reloads the notes into a new adapter, which the wait below looks for.
        RecyclerView.Adapter<?> before = listOf(a);
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertFalse(confirm.isShowing());
        waitFor(() -> listOf(a) != before);
        settle();
        assertEquals(0, rv.getChildCount());
        assertEquals(0, server.store().notes.stream().filter(n -> n.user.equals(vip.username)).count());
    }
}
