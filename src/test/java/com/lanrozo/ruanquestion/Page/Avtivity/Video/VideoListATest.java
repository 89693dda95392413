/*
 * Exercises the video course list. Before each test it adds a VIP user to the test server, and
 * afterwards it removes that user and its exam records. Tests open the list either from the Me
 * tab, as the app does, or by launching it directly. They then find rows by their text to check
 * the live and recorded sections, the courseware and exercise badges with their colours, and the
 * watched icon Glide was asked to load. Further tests cover pull-to-refresh against changed server
 * data, where each badge or row leads, the redirect to login without a stored user, and the logout
 * after the account signs in elsewhere.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.ChooseActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.VideoDetailA.VideoDetailA;
import com.lanrozo.ruanquestion.Page.Avtivity.WebPage.WebPageActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin.WeiXinLoginActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.TestUsers;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.lanrozo.ruanquestion.Util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import quizserver.Store;

@Config(qualifiers = "h2000dp")
public class VideoListATest extends AppTestBase {

    /**
     * The user created for each test; its username is also the key for cleaning up its exam
     * records afterwards.
     */
    private Store.User vip;

    @Before
    public void addVipUser() {
        vip = TestUsers.add(server, "videolist", "13700001401", "vl1234");
        vip.vip = true;
    }

    @After
    public void removeVipUser() {
        TestUsers.remove(server, vip);
        // Edits to the store's lists are made while holding the store's monitor, as every mutation
        // in this file does.
        synchronized (server.store()) {
            server.store().exams.removeIf(e -> vip.username.equals(e.user));
        }
    }

    /** The list screen as the app opens it: Me tab, "视频列表" (shown to users with course rights). */
    private static VideoListA openFromMe() {
        MainActivity main = launch(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.Main_TabLayout)).getTabAt(4).select();
        View entry = main.findViewById(R.id.Me_other_item0);
        waitFor(() -> entry.getVisibility() == View.VISIBLE);
        // Clearing earlier started activities makes nextStarted return the intent from this click
        // rather than one queued while the main screen started.
        shadowOf(app()).clearNextStartedActivities();
        entry.performClick();
        Intent intent = nextStarted();
        assertEquals(VideoListA.class.getName(), intent.getComponent().getClassName());
        return opened(intent);
    }

    private static VideoListA opened(Intent intent) {
        VideoListA list = launch(VideoListA.class, intent);
        // Rows load asynchronously, so the first chapter row appearing is taken to mean the list
        // is ready.
        waitFor(() -> row(list, "第1章 信息化发展") != null);
        return list;
    }

    /** The row holding the text, or null. */
    private static View row(VideoListA list, String text) {
        RecyclerView rv = list.findViewById(R.id.xrv_course);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Matches against every text in the row and returns the first laid-out match; rows
            // scrolled out of layout are never found, which is why the screen is made tall.
            if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        return null;
    }

    private static TextView view(View row, int id) {
        return row.findViewById(id);
    }

    /** The picture Glide was asked to show in the row's watched icon. */
    private static Object icon(View row) throws Exception {
        ImageView iv = row.findViewById(R.id.iv_icon);
        // Glide keeps its request in the view tag under its own id; reading the request's private
        // model field by reflection gives what it was asked to load, here a mipmap resource id.
        Object request = iv.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void listShowsLiveAndRecordedRowsWithBadges() throws Exception {
        loginAs(vip.username, "vl1234");
        VideoListA list = openFromMe();
        assertEquals("视频课程", ((TextView) list.findViewById(R.id.Include_Title)).getText().toString());
        RecyclerView rv = list.findViewById(R.id.xrv_course);
        // Section headers carry three leading spaces, so the expected strings keep them.
        assertEquals("   即将或正在直播", texts(rv.getChildAt(0)).get(0));
        assertEquals("[考前直播串讲, 无课件]", texts(rv.getChildAt(1)).toString());
        assertEquals("   综合知识精讲", texts(rv.getChildAt(2)).get(0));
        assertEquals("[第1章 信息化发展, 无课件, 习题，未做]", texts(rv.getChildAt(3)).toString());
        assertEquals("课件", view(row(list, "第4章 项目进度管理"), R.id.MVideo_RecyclerView_KeJian).getText().toString());
        assertEquals("习题，无", view(row(list, "进度计算专题"), R.id.MVideo_RecyclerView_isKeJian).getText().toString());
        // Colours are compared as ARGB ints: an undone exercise is shown in this red, a done one
        // in the green checked after the refresh.
        assertEquals(0xFFFF4E50, view(row(list, "第1章 信息化发展"), R.id.MVideo_RecyclerView_isKeJian).getCurrentTextColor());
        assertTrue(row(list, "   案例分析专题") != null);
        assertEquals(R.mipmap.weikan, icon(row(list, "第1章 信息化发展")));
    }

    @Test
    public void pullToRefreshShowsTheServersNewState() throws Exception {
        loginAs(vip.username, "vl1234");
        // With a user logged in, launching the list directly is enough; the Me tab path is covered
        // by the first test.
        VideoListA list = opened(new Intent(app(), VideoListA.class));
        RecyclerView.Adapter<?> before = ((RecyclerView) list.findViewById(R.id.xrv_course)).getAdapter();
        // meanwhile the user watched lesson 11 and finished its exercise (chapter 1, menu 12)
        Store.Exam exam = new Store.Exam();
        exam.user = vip.username;
        exam.menu = 12;
        exam.did = 1;
        exam.over = true;
        synchronized (server.store()) {
            // Only server state changes here, so the list can show the new watched and done states
            // only by fetching again.
            server.store().studies.add(study(vip.username, 11));
            server.store().exams.add(exam);
        }
        try {
            SwipeRefreshLayout srl = list.findViewById(R.id.srl_course);
            // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
            // reflection and invoked as a swipe gesture would invoke it.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
            RecyclerView rv = list.findViewById(R.id.xrv_course);
            // A new adapter instance marks refetched data; waiting for the old one to be replaced
            // avoids reading stale rows.
            waitFor(() -> rv.getAdapter() != before && row(list, "第1章 信息化发展") != null);
            assertFalse(srl.isRefreshing());
            View row = row(list, "第1章 信息化发展");
            assertEquals(R.mipmap.yikan, icon(row));
            assertEquals("习题，已做", view(row, R.id.MVideo_RecyclerView_isKeJian).getText().toString());
            assertEquals(0xFF32B16C, view(row, R.id.MVideo_RecyclerView_isKeJian).getCurrentTextColor());
        } finally {
            // Removes every study of this user and the one added exam, so later tests see the list
            // as before.
            synchronized (server.store()) {
                server.store().studies.removeIf(s -> s.user.equals(vip.username));
                server.store().exams.remove(exam);
            }
        }
    }

    /**
     * Builds a watched study record for the given lesson, with its id taken from the store's
     * newId.
     */
    private static Store.Study study(String user, int vsid) {
        Store.Study s = new Store.Study();
        s.id = server.store().newId();
        s.user = user;
        s.vsid = vsid;
        s.watched = true;
        return s;
    }

    @Test
    public void coursewareBadgesOpenTheirPageUnderKey() {
        loginAs(vip.username, "vl1234");
        Store.Live live = server.store().lives.get(0);
        // Only the first live entry gets courseware, and the finally block empties it again
        // because the store outlives this test.
        live.courseware = "https://m.quizbank.example/kj/9101.html";
        try {
            VideoListA list = opened(new Intent(app(), VideoListA.class));
            view(row(list, "第1章 信息化发展"), R.id.MVideo_RecyclerView_KeJian).performClick();
            // A lesson without courseware answers its badge with a toast and starts nothing.
            assertEquals("无课件", ShadowToast.getTextOfLatestToast());

            view(row(list, "第4章 项目进度管理"), R.id.MVideo_RecyclerView_KeJian).performClick();
            Intent web = nextStarted();
            assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
            // The recorded lesson's courseware address is passed to the web page under key in the
            // KEY bundle.
            assertEquals("https://m.quizbank.example/kj/13.html", web.getBundleExtra("KEY").getString("key"));

            TextView liveBadge = view(row(list, "考前直播串讲"), R.id.MVideo_RecyclerView_ZB_Time);
            // Once a courseware address exists, the live row's time badge reads 课件 and opens that
            // address.
            assertEquals("课件", liveBadge.getText().toString());
            liveBadge.performClick();
            assertEquals(live.courseware, nextStarted().getBundleExtra("KEY").getString("key"));
        } finally {
            live.courseware = "";
        }
    }

    @Test
    public void exerciseBadgeOpensTheLessonsPracticeAndNoneIsRefused() {
        loginAs(vip.username, "vl1234");
        VideoListA list = opened(new Intent(app(), VideoListA.class));
        view(row(list, "进度计算专题"), R.id.MVideo_RecyclerView_isKeJian).performClick();
        // A lesson with no exercise refuses with a toast; one with an exercise opens the choose
        // screen with the menu id as an int and the category as a string.
        assertEquals("无习题练习", ShadowToast.getTextOfLatestToast());

        view(row(list, "第2章 项目整体管理"), R.id.MVideo_RecyclerView_isKeJian).performClick();
        Intent choose = nextStarted();
        assertEquals(ChooseActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(12, choose.getBundleExtra("KEY").getInt("key"));
        assertEquals("2", choose.getBundleExtra("KEY").getString("categoryId"));
        launch(ChooseActivity.class, choose);
        // Launching the choose screen is expected to record an exam on the server for this user
        // with menu 12 and did 2.
        waitFor(() -> server.store().exams.stream().anyMatch(e -> vip.username.equals(e.user) && e.menu == 12 && e.did == 2));
    }

    @Test
    public void rowOpensItsLesson() {
        loginAs(vip.username, "vl1234");
        VideoListA list = opened(new Intent(app(), VideoListA.class));
        row(list, "挣值分析专题").performClick();
        Intent lesson = nextStarted();
        assertEquals(VideoDetailA.class.getName(), lesson.getComponent().getClassName());
        // A row click passes the lesson's id under vsid in the KEY bundle.
        assertEquals(22, lesson.getBundleExtra("KEY").getInt("vsid"));
    }

    @Test
    public void withoutStoredUserTheListShowsButClicksGoToLogin() {
        // No loginAs here: with no stored user the list still loads, but the row, the courseware
        // badge and the exercise badge each lead to login.
        VideoListA list = opened(new Intent(app(), VideoListA.class));
        row(list, "第1章 信息化发展").performClick();
        assertEquals(WeiXinLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        view(row(list, "第4章 项目进度管理"), R.id.MVideo_RecyclerView_KeJian).performClick();
        assertEquals(WeiXinLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        view(row(list, "第2章 项目整体管理"), R.id.MVideo_RecyclerView_isKeJian).performClick();
        assertEquals(WeiXinLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signedInElsewhereLogsOut() {
        loginAs(vip.username, "vl1234");
        // the same account signs in on another device: the stored token is no longer the last one
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .Login(vip.username, Utils.toMD5("vl1234"), Utils.code).blockingFirst();
        VideoListA list = launch(VideoListA.class);
        Dialog[] d = new Dialog[1];
        // Several dialogs may show during launch; the array lets the wait keep the latest one
        // until it is showing and holds the message dialog's confirm button.
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && d[0].findViewById(R.id.MSGDialog_Confirm) != null);
        assertEquals("账号有在其他终端登录过，请重新登录！",
                ((TextView) d[0].findViewById(R.id.MSGDialog_Message)).getText().toString());
        // No lesson rows are shown once the server has rejected the stored token.
        assertNull(row(list, "第1章 信息化发展"));
        ((TextView) d[0].findViewById(R.id.MSGDialog_Confirm)).performClick();
        // Confirming clears the stored user, starts login and finishes the list.
        assertNull(new SharedPreferencesHelper(app(), "User").getBase64("user"));
        assertEquals(WeiXinLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
