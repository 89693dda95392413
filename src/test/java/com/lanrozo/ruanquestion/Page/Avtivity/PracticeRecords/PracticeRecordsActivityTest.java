/*
 * Tests of the practice-records list. open launches the screen with an int "key" in the "KEY"
 * bundle: 0 lists every set, and a paper sid lists only that paper's sets. The tests create sets
 * through RecordsTestBase and answer them through the api, making one set unfinished and one
 * finished, then check the row labels and the Intents that tapping a row starts. One resumed
 * Intent is launched to check that the saved answer is restored.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.PracticeRecords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lanrozo.ruanquestion.Page.Avtivity.AnswerAnswer.AnswerAnswerActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.ChooseActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.ChooseAnswer.ChooseAnswerActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.RecordsTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import quizserver.Store;

public class PracticeRecordsActivityTest extends RecordsTestBase {

    /** The records screen as Me, Home and the tabs start it (key 0), or as a past paper's lock icon does (its sid). */
    private static RecyclerView open(int key) {
        Bundle b = new Bundle();
        b.putInt("key", key);
        Intent i = new Intent(app(), PracticeRecordsActivity.class).putExtra("KEY", b);
        return launch(PracticeRecordsActivity.class, i).findViewById(R.id.PracticeRecords_RecyclerView);
    }

    /**
     * Clicks the given view inside the row and returns the Intent that the click started.
     */
    private static Intent tap(View row, int id) {
        row.findViewById(id).performClick();
        return nextStarted();
    }

    /**
     * Walks the view tree depth-first and collects the text of every checked RadioButton, which
     * shows the options a restored question has selected.
     */
    private static void checked(View v, List<String> out) {
        if (v instanceof RadioButton && ((RadioButton) v).isChecked()) out.add(((RadioButton) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) checked(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void recordsContinueAnOpenSetAndOpenReportAndResults() {
        int open = create(3, "1", null);
        // Saving "b" with the other slots empty stores progress without finishing the set, so its
        // row reads unfinished and offers to continue.
        api().ExamMAMNextGo_on(token(), "" + open, "b,,,,,", "1").blockingFirst();
        int done = create(3, "2", null);
        // Submitting two answers finishes this set. Its report line then reads 2 questions with 1
        // correct.
        api().InsertExamMAM(token(), "" + done, "b,a", "1").blockingFirst();
        int cases = create(7, null, null);
        RecyclerView list = open(0);
        waitFor(() -> list.getAdapter() != null && rows(list) == 3);

        View openRow = row(list, "章节练习(信息化发展)(未完成)");
        assertEquals("继续答题", text(openRow, R.id.PracticeRecords_ToView));
        View doneRow = row(list, "章节练习(项目整体管理)");
        assertEquals("查看报告", text(doneRow, R.id.PracticeRecords_ToView));
        assertTrue(text(doneRow, R.id.PracticeRecords_Source).endsWith("共2题,作对1题目"));
        // The case set, created last, is the first child of the list.
        assertEquals(list.getChildAt(0), row(list, "案例每日一练(未完成)"));

        Intent resume = tap(openRow, R.id.PracticeRecords_ToView);
        assertEquals(ChooseActivity.class.getName(), resume.getComponent().getClassName());
        // The resume Intent carries key 0, the unfinished set's sid, and the "cc" string that
        // marks a continued practice.
        assertEquals(0, resume.getBundleExtra("KEY").getInt("key"));
        assertEquals(open, resume.getBundleExtra("KEY").getInt("sid"));
        assertEquals("继续练习", resume.getBundleExtra("KEY").getString("cc"));
        ViewPager pager = launch(ChooseActivity.class, resume).findViewById(R.id.Choose_ViewPage);
        waitFor(() -> pager.getAdapter() != null && ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView() != null);
        List<String> answers = new ArrayList<>();
        checked(((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView(), answers);
        // The first question of the resumed set shows option B checked, matching the saved "b".
        assertEquals(List.of("B"), answers);

        Intent report = tap(doneRow, R.id.PracticeRecords_Message);
        assertEquals(ChooseAnswerActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(done, report.getBundleExtra("KEY").getInt("key"));
        // The case set has no answers yet, yet its button opens the results screen with its sid.
        Intent results = tap(row(list, "案例每日一练(未完成)"), R.id.PracticeRecords_ToView);
        assertEquals(AnswerAnswerActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(cases, results.getBundleExtra("KEY").getInt("key"));
    }

    @Test
    public void aPapersRecordsArePagedOwnAndRefreshed() throws Exception {
        // The user is made VIP before the paper sets are created and listed.
        user.vip = true;
        // There are eleven of the user's sets on paper 101, one on paper 102, and below that one
        // set on 101 that belongs to another user. The filtered list must total 11: ten on the
        // first page, one after scrolling, and none added by a further scroll.
        for (int i = 0; i < 11; i++) create(4, null, "101");
        create(4, null, "102");
        Store.Exam theirs = new Store.Exam();
        theirs.user = otherUser("2").username;
        theirs.type = 1;
        theirs.menu = 4;
        theirs.paper = 101;
        theirs.title = "别人的试卷";
        theirs.time = Store.now();
        synchronized (server.store()) {
            // The sid comes from the store's id counter under its lock, like the sets made through
            // create.
            theirs.sid = server.store().newId();
            server.store().exams.add(theirs);
        }
        RecyclerView list = open(101);
        waitFor(() -> list.getAdapter() != null && rows(list) == 10);
        scrollToEnd(list);
        waitFor(() -> rows(list) == 11);
        scrollToEnd(list);
        assertEquals(11, rows(list));

        // pull to refresh: page 1 again, with the set opened since
        int newest = create(4, null, "101");
        scrollTo(list, 0);
        SwipeRefreshLayout srl = ((View) list.getParent()).findViewById(R.id.srl_records);
        // setRefreshing does not call the refresh listener, so the private listener field is read
        // by reflection and onRefresh is invoked directly.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
        // A refresh reloads only page 1, so the list drops back to ten rows and the newest set is
        // at the top.
        waitFor(() -> rows(list) == 10);
        Intent resume = tap(scrollTo(list, 0), R.id.PracticeRecords_ToView);
        assertEquals(newest, resume.getBundleExtra("KEY").getInt("sid"));
    }
}
