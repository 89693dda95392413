/*
 * Drives the app from the splash to the course list as a VIP user, then joins the live lesson. It
 * checks the intent to the live screen with its channel, user and mode extras. It also checks that
 * screen's title, that playback starts, that pausing pauses the video and that the back button
 * finishes it. A second test removes VIP after the list has loaded, so the server refuses with a
 * toast and nothing starts. The VIP user is added before each test and removed after it.
 */
package com.lanrozo.ruanquestion.polyvapp.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.android.material.tabs.TabLayout;
import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Video.VideoListA;
import com.lanrozo.ruanquestion.Page.Avtivity.Welcome.WelcomeActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.TestUsers;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.lanrozo.ruanquestion.polyvapp.PolyvCloudClassApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import quizserver.Store;

/**
 * The 2000dp-tall screen lets more rows be laid out at once, and liveRow searches only the list's
 * attached children.
 */
@Config(qualifiers = "h2000dp")
public class PolyvCloudClassHomeActivityTest extends AppTestBase {

    /**
     * The tests change this store object's vip flag directly to change what the server sees.
     */
    private Store.User vip;

    @Before
    public void addVipUser() {
        vip = TestUsers.add(server, "videolive", "13700001501", "lv1234");
        // add returns the same object it put into the server's user list, so this sets VIP on the
        // server's record.
        vip.vip = true;
    }

    @After
    public void removeVipUser() {
        // Only the user record is removed here, not the data it made, unlike removeWithData.
        TestUsers.remove(server, vip);
    }

    /** The app started by its launcher with the VIP user stored: splash (video settings), main, Me, course list. */
    private VideoListA startAppToCourseList() {
        new SharedPreferencesHelper(app(), "One").put("key", "1");
        // Granted before launch. The assertion below expects the splash to go straight to
        // MainActivity.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        loginAs(vip.username, "lv1234");
        launch(WelcomeActivity.class);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Polls until PolyvCloudClassApp's static application field refers to the test's
        // application, before MainActivity is launched.
        waitFor(() -> PolyvCloudClassApp.application == app());
        MainActivity m = launch(MainActivity.class, main);
        ((TabLayout) m.findViewById(R.id.Main_TabLayout)).getTabAt(4).select();
        View entry = m.findViewById(R.id.Me_other_item0);
        // The entry may not be visible at first, so the test waits for it before clicking.
        waitFor(() -> entry.getVisibility() == View.VISIBLE);
        // Clearing earlier starts makes nextStarted return the entry's intent and not the
        // splash's.
        shadowOf(app()).clearNextStartedActivities();
        entry.performClick();
        VideoListA list = launch(VideoListA.class, nextStarted());
        // Polls until the list has laid out a row showing the live lesson title.
        waitFor(() -> liveRow(list) != null);
        return list;
    }

    /**
     * Returns the first attached row whose texts contain the lesson title, or null when no such
     * row is laid out yet.
     */
    private static View liveRow(VideoListA list) {
        RecyclerView rv = list.findViewById(R.id.xrv_course);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains("考前直播串讲")) return rv.getChildAt(i);
        }
        return null;
    }

    @Test
    public void vipJoinsTheLiveLessonInTheAppsLiveScreen() {
        liveRow(startAppToCourseList()).performClick();
        Intent intent = nextStarted();
        assertEquals(PolyvCloudClassHomeActivity.class.getName(), intent.getComponent().getClassName());
        // These channel and user ids are the ones the test server hands out for the lesson.
        assertEquals("local-channel-9101", intent.getStringExtra(PolyvCloudClassHomeActivity.CHANNELID_KEY));
        assertEquals("local-live-user", intent.getStringExtra(PolyvCloudClassHomeActivity.USERID_KEY));
        assertTrue(intent.getBooleanExtra(PolyvCloudClassHomeActivity.NORMALLIVE, false));
        assertFalse(intent.getBooleanExtra(PolyvCloudClassHomeActivity.PARTICIPANT, true));
        assertEquals("agora", intent.getStringExtra(PolyvCloudClassHomeActivity.RTCTYPE));

        // setup takes the activity through create, start and resume, so pause can be driven on the
        // controller later.
        ActivityController<PolyvCloudClassHomeActivity> c = Robolectric.buildActivity(PolyvCloudClassHomeActivity.class, intent).setup();
        PolyvCloudClassHomeActivity live = c.get();
        assertEquals("直播 local-channel-9101", ((TextView) live.findViewById(R.id.PolyvLive_Title)).getText().toString());
        PolyvVideoView video = live.findViewById(R.id.PolyvLive_VideoView);
        waitFor(video::isPlaying);
        // Pausing the activity must put the video view into its paused state.
        c.pause();
        assertTrue(video.isPausState());
        live.findViewById(R.id.PolyvLive_Back).performClick();
        assertTrue(live.isFinishing());
    }

    @Test
    public void whenVipHasEndedTheLiveIsRefusedWithTheServersMessage() {
        VideoListA list = startAppToCourseList();
        // VIP is dropped after the list is shown, so the row is present but the check made when it
        // is clicked fails.
        vip.vip = false;
        liveRow(list).performClick();
        // The toast carries the server's refusal message.
        waitFor(() -> "直播课程为VIP会员专享，请先开通VIP会员".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // A refused join starts no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
