/*
 * Robolectric tests of the chapter list screen against the in-process test server. The first test
 * seeds one submitted set, opens the comprehensive-knowledge chapter list from its tab row, and
 * checks two rows: a practised chapter's mastery line and an unpractised chapter's question count
 * and button. It then taps the unpractised row and follows the started intent into the practice
 * screen. The second test sends every request to a failing path and checks that both kinds of list
 * close their loading dialog and show a toast. The finally block restores the normal base URL so
 * later tests reach the working server.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Chapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.ChooseActivity;
import com.lanrozo.ruanquestion.PracticeTestBase;
import com.lanrozo.ruanquestion.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChapterActivityTest extends PracticeTestBase {

    @Override
    protected String userName() {
        return "zhangjie";
    }

    @Test
    public void chaptersShowStarsOrCountsAndOpenTheirPractice() {
        int sid = create(3, "4", null);
        // Submits the new set so that one chapter has a practice record; the practised row below
        // relies on it.
        api().InsertExamMAM(token(), "" + sid, "b,a,a", "3").blockingFirst();
        ChapterActivity a = launch(ChapterActivity.class, tabRow(1, R.id.Comprehensive_RecyclerView, 2));
        assertEquals("综合知识章节练习", text(a.getWindow().getDecorView(), R.id.Include_Title));
        RecyclerView rv = a.findViewById(R.id.Chapter_Recycler);
        // Rows arrive asynchronously, so the test waits until all five are bound before looking
        // any up.
        waitFor(() -> rv.getChildCount() == 5);
        // practised: 2 of 3 right, three stars of five
        View practised = row(rv, "项目进度管理");
        // The mastery line is three of one glyph followed by two of another, one glyph per star.
        assertEquals("掌握程度：\uebc9\uebc9\uebc9\uebc8\uebc8", text(practised, R.id.Chapter_Recycler_text2));
        View fresh = row(rv, "项目成本管理");
        assertEquals("总答题量：3 道", text(fresh, R.id.Chapter_Recycler_text2));
        assertEquals("来一道", text(fresh, R.id.Chapter_Recycler_Ten));

        fresh.findViewById(R.id.Chapter_Recycler_text1).performClick();
        // The tap only records a start request; the intent is taken from it and then launched by
        // hand.
        Intent intent = nextStarted();
        Bundle b = intent.getBundleExtra("KEY");
        assertEquals(3, b.getInt("key"));
        assertEquals("5", b.getString("categoryId"));
        ChooseActivity practice = practice(intent);
        assertTrue(practice.getChoose_Title().getText().toString().endsWith("综合知识章节练习(项目成本管理)》"));
        assertEquals(3, pages(practice));
        // The first page covers two question numbers at once, so its number text is "1、2" and the
        // chapter's questions fit on three pages.
        assertEquals(1011, page(practice, 0).getDataListBean().getTid());
        assertEquals("1、2", page(practice, 0).getDataListBean().getTno());
    }

    @Test
    public void whenTheServerFailsBothListsCloseTheDialogAndSaySo() {
        // Building the manager with another base URL redirects the app's requests; the finally
        // block builds it again with the normal base.
        new RetrofitServiceManager(server.base() + "down/");
        try {
            // Covers both values of the "key" flag, one per kind of chapter list.
            for (boolean comprehensive : new boolean[]{true, false}) {
                Bundle b = new Bundle();
                b.putBoolean("key", comprehensive);
                launch(ChapterActivity.class, new Intent(app(), ChapterActivity.class).putExtra("KEY", b));
                // The dialog is captured straight after launch, before the failed request
                // dismisses it.
                Dialog loading = ShadowDialog.getLatestDialog();
                waitFor(() -> !loading.isShowing());
                assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
                // Clearing the toast keeps the second pass from being satisfied by the first
                // pass's message.
                ShadowToast.reset();
            }
        } finally {
            new RetrofitServiceManager(server.base());
        }
    }
}
