/*
 * Tests the comprehensive knowledge tab (tab 1 of Main) for the user "zonghe". After one submitted
 * set, the stats show the answer count and accuracy, and each of its six rows opens its practice
 * screen with the expected extras. The second test checks two rows that depend on state: continue
 * needs an unfinished set, and the monthly mock is opened as a VIP user.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Comprehensive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanrozo.ruanquestion.Page.Avtivity.Chapter.ChapterActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.ChooseActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Simulation.SimulationActivity;
import com.lanrozo.ruanquestion.PracticeTestBase;
import com.lanrozo.ruanquestion.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class ComprehensiveFragmentTest extends PracticeTestBase {

    @Override
    protected String userName() {
        return "zonghe";
    }

    @Test
    public void statsOfTheUserAndRowsOpenTheirPractice() {
        int sid = create(3, "4", null);
        api().InsertExamMAM(token(), "" + sid, "b,a,a", "3").blockingFirst();
        MainActivity main = launch(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.Main_TabLayout)).getTabAt(1).select();
        TextView sum = main.findViewById(R.id.Comprehensive_Sum);
        // Three answers are submitted, two of them right as the accuracy shows: 2 of 3 is 66.7%,
        // shown as 67%.
        waitFor(() -> sum.getText().toString().equals("3道"));
        assertEquals("67%", ((TextView) main.findViewById(R.id.Comprehensive_Chance)).getText().toString());
        // The toast confirms the stats were refreshed from the server.
        assertEquals("答题统计已更新", ShadowToast.getTextOfLatestToast());

        RecyclerView rows = main.findViewById(R.id.Comprehensive_RecyclerView);
        assertEquals(6, rows.getChildCount());
        // The mock row's label carries the current month number, so it is built from
        // LocalDate.now() instead of a fixed string.
        assertTrue(texts(rows.getChildAt(4)).contains(LocalDate.now().getMonthValue() + "月摸底考试"));
        assertOpens(rows, 0, ChooseActivity.class, 1, "每日一练");
        assertOpens(rows, 1, ChooseActivity.class, 2, "智能练习");
        // On this tab chapters open with true and papers with 1; the case tab uses false and 2.
        assertOpens(rows, 2, ChapterActivity.class, true, null);
        assertOpens(rows, 3, SimulationActivity.class, 1, null);
        assertOpens(rows, 4, ChooseActivity.class, 11, "月底摸底考试");
        assertOpens(rows, 5, ChooseActivity.class, 5, "继续上次练习");
    }

    @Test
    public void monthlyMockIsForVipAndContinueNeedsAnOpenSet() {
        // Row 5 continues the last practice; this user has no unfinished set yet, so the screen
        // shows the empty layout and its prompt.
        ChooseActivity none = launch(ChooseActivity.class, tabRow(1, R.id.Comprehensive_RecyclerView, 5));
        waitFor(() -> none.getChoose_NoLayout().getVisibility() == View.VISIBLE);
        assertEquals("没有未完成的练习", none.getChoose_Prompt().getText().toString());

        user.vip = true;
        // As a VIP the mock opens with one page for every question in the server store.
        ChooseActivity mock = practice(tabRow(1, R.id.Comprehensive_RecyclerView, 4));
        assertTrue(mock.getChoose_Title().getText().toString().endsWith("综合知识月底摸底考试》"));
        assertEquals(server.store().questions.size(), pages(mock));
    }
}
