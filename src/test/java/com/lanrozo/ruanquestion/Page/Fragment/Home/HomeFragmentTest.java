/*
 * Checks the home tab of Main for the logged-in "test" user. Banners load from the server and open
 * their link in the web page screen. The two practice grids and the shortcut icons start the right
 * screens with the right extras, and the exit icon asks before logging out. Extras are compared as
 * text: the "KEY" bundle is copied into a TreeMap so its keys print in sorted order, and null
 * stands for no bundle at all.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Page.Avtivity.Answer.AnswerActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Chapter.ChapterActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.ChooseActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Collection.CollectionActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.ErrorRecord.ErrorRecordActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Notes.NotesActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.PracticeRecords.PracticeRecordsActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Search.SearchActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Simulation.SimulationActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.WebPage.WebPageActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin.WeiXinLoginActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.TreeMap;

public class HomeFragmentTest extends AppTestBase {

    /**
     * Each test logs in before launching, so Main starts with a stored user.
     */
    private static MainActivity home() {
        loginAs("test", "123456");
        return launch(MainActivity.class);
    }

    /** Taps the row of the list and gives the screen it opened. */
    private static Intent tapRow(RecyclerView list, int position) {
        // A one-element array lets the lambda hand out the holder it found, since a lambda can
        // only capture effectively final locals.
        RecyclerView.ViewHolder[] h = new RecyclerView.ViewHolder[1];
        // The holder is null until the row is bound, so the loop retries until layout has reached
        // this position.
        waitFor(() -> (h[0] = list.findViewHolderForAdapterPosition(position)) != null);
        h[0].itemView.performClick();
        return nextStarted();
    }

    private static void assertOpens(Intent intent, Class<?> screen, String extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Bundle b = intent.getBundleExtra("KEY");
        // TreeMap sorts the keys, so toString gives a fixed order, for example cc before key,
        // whatever order the Bundle holds them in.
        Map<String, Object> sorted = new TreeMap<>();
        if (b != null) {
            for (String k : b.keySet()) sorted.put(k, b.get(k));
        }
        // Keeps "no bundle" (null) apart from an empty bundle, which would print as "{}".
        assertEquals(extras, b == null ? null : sorted.toString());
    }

    @Test
    public void bannerShowsTheHomeBannersAndATapOpensItsLink() {
        MainActivity main = home();
        // The banner view holds a ViewPager as its first child, and the pages are looked up there.
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.Home_BGABanner)).getChildAt(0);
        // Waiting for the adapter and both pages keeps the click from firing before the two server
        // banners are bound.
        waitFor(() -> pages.getAdapter() != null && pages.getChildCount() == 2);
        assertEquals(2, pages.getAdapter().getCount());
        pages.getChildAt(1).performClick();
        Intent web = nextStarted();
        assertOpens(web, WebPageActivity.class, "{key=https://m.quizbank.example/news/2.html}");

        // Launching with the started intent shows that WebPageActivity loads the address it is
        // handed, not a fixed one.
        WebPageActivity page = launch(WebPageActivity.class, web);
        WebView view = page.findViewById(R.id.WebPage_WebView);
        assertEquals("https://m.quizbank.example/news/2.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void practiceGridsOpenTheirScreensWithTheirExtras() {
        MainActivity main = home();
        RecyclerView choice = main.findViewById(R.id.Home_RecyclerView);
        RecyclerView cases = main.findViewById(R.id.Home_RecyclerView2);
        // Rows 0 to 5 of the choice grid match the comprehensive tab rows, and rows 0 to 3 of the
        // cases grid match the analysis tab rows.
        assertOpens(tapRow(choice, 0), ChooseActivity.class, "{cc=每日一练, key=1}");
        assertOpens(tapRow(choice, 1), ChooseActivity.class, "{cc=智能练习, key=2}");
        assertOpens(tapRow(choice, 2), ChapterActivity.class, "{key=true}");
        assertOpens(tapRow(choice, 3), SimulationActivity.class, "{key=1}");
        assertOpens(tapRow(choice, 4), ChooseActivity.class, "{cc=月底摸底考试, key=11}");
        assertOpens(tapRow(choice, 5), ChooseActivity.class, "{cc=继续上次练习, key=5}");
        assertOpens(tapRow(cases, 0), AnswerActivity.class, "{cc=每日一练, key=7}");
        assertOpens(tapRow(cases, 1), AnswerActivity.class, "{cc=智能练习, key=8}");
        assertOpens(tapRow(cases, 2), ChapterActivity.class, "{key=false}");
        assertOpens(tapRow(cases, 3), SimulationActivity.class, "{key=2}");
    }

    @Test
    public void searchAndRecordShortcutsOpenTheirScreens() {
        MainActivity main = home();
        main.findViewById(R.id.Home_Search).performClick();
        // Search, error record, collection and notes start without a bundle; only practice records
        // passes key 0.
        assertOpens(nextStarted(), SearchActivity.class, null);
        main.findViewById(R.id.Home_other_item1).performClick();
        assertOpens(nextStarted(), PracticeRecordsActivity.class, "{key=0}");
        main.findViewById(R.id.Home_other_item2).performClick();
        assertOpens(nextStarted(), ErrorRecordActivity.class, null);
        main.findViewById(R.id.Home_other_item3).performClick();
        assertOpens(nextStarted(), CollectionActivity.class, null);
        main.findViewById(R.id.Home_other_item4).performClick();
        assertOpens(nextStarted(), NotesActivity.class, null);
    }

    @Test
    public void exitIconAsksFirstThenLogsOut() {
        MainActivity main = home();
        main.findViewById(R.id.Home_Exit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录？", ((TextView) ask.findViewById(R.id.MSGDialog_Message)).getText().toString());
        // Cancel closes the dialog and leaves both the screen and the stored user under "user" in
        // the "User" preferences in place.
        ask.findViewById(R.id.MSGDialog_Cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
        assertNotNull(new SharedPreferencesHelper(app(), "User").getBase64("user"));

        main.findViewById(R.id.Home_Exit).performClick();
        // Confirm clears the stored user, starts WeiXinLoginActivity and finishes Main, so back
        // cannot return to a logged-out home.
        ShadowDialog.getLatestDialog().findViewById(R.id.MSGDialog_Confirm).performClick();
        assertEquals(WeiXinLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(new SharedPreferencesHelper(app(), "User").getBase64("user"));
    }
}
