package com.lanrozo.ruanquestion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.ChooseActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.Pages.ViewPagesFragment;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;

import quizserver.Store;

/** A user of the test's own (removed with all it did afterwards) and the steps of the practice screens. */
@Config(qualifiers = "h2000dp")
public abstract class PracticeTestBase extends AppTestBase {

    protected Store.User user;

    /** The name of the test's user; its phone is made from it. */
    protected abstract String userName();

    @Before
    public void addUser() {
        user = TestUsers.add(server, userName(), "137" + String.format("%08d", Math.abs(userName().hashCode()) % 100000000), "pw1234");
        loginAs(userName(), "pw1234");
    }

    @After
    public void removeUser() {
        TestUsers.removeWithData(server, user);
    }

    /** Opens the main screen on the tab and taps the row of the tab's practice list: the intent the app starts. */
    protected static Intent tabRow(int tab, int listId, int row) {
        MainActivity main = launch(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.Main_TabLayout)).getTabAt(tab).select();
        RecyclerView list = main.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > row);
        shadowOf(app()).clearNextStartedActivities();
        list.getChildAt(row).performClick();
        return nextStarted();
    }

    /** The intent the row starts: its screen, its "key" and its "cc". */
    protected static void assertOpens(RecyclerView rows, int row, Class<?> screen, Object key, String cc) {
        shadowOf(app()).clearNextStartedActivities();
        rows.getChildAt(row).performClick();
        Intent i = nextStarted();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        Bundle b = i.getBundleExtra("KEY");
        assertEquals(key, b.get("key"));
        assertEquals(cc, b.getString("cc"));
    }

    /** Starts the practice screen with the intent and waits for its questions. */
    protected static ChooseActivity practice(Intent intent) {
        assertEquals(ChooseActivity.class.getName(), intent.getComponent().getClassName());
        ChooseActivity a = launch(ChooseActivity.class, intent);
        ViewPager pager = a.findViewById(R.id.Choose_ViewPage);
        waitFor(() -> pager.getAdapter() != null && page(a, pager.getAdapter().getCount() - 1).getView() != null);
        return a;
    }

    protected static ViewPagesFragment page(ChooseActivity a, int i) {
        ViewPager pager = a.findViewById(R.id.Choose_ViewPage);
        return (ViewPagesFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    protected static int pages(ChooseActivity a) {
        return ((ViewPager) a.findViewById(R.id.Choose_ViewPage)).getAdapter().getCount();
    }

    /** Picks the letter for the part (0 for a single question) of the page. */
    protected static void pick(ViewPagesFragment page, int part, char letter) {
        RadioGroup group = (RadioGroup) page.getChoose_ViewPage_layout().getChildAt(part);
        ((RadioButton) group.getChildAt(1 + "ABCD".indexOf(letter))).performClick();
    }

    /** The reference answer of the page's question, from the server's bank. */
    protected static String answerOf(ViewPagesFragment page) {
        return server.store().question(page.getDataListBean().getTid()).answer;
    }

    /** Answers every part of the page right. */
    protected static void answerRight(ViewPagesFragment page) {
        String[] parts = answerOf(page).split("、");
        for (int p = 0; p < parts.length; p++) pick(page, p, parts[p].charAt(0));
    }
}
