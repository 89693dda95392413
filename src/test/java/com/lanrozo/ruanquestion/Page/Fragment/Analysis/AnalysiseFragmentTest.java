/*
 * Tests the case analysis tab of Main and the screens its rows open, as the user "anlitab".
 * answerOne seeds one submitted answer through the API, which gives the tab's count and the
 * chapter progress some data. Each test either taps rows through assertOpens and tabRow or
 * launches the started intent itself, so it can look inside the opened screen. The paper test runs
 * the same intent twice: a normal user is refused with a pay link, and once user.vip is set the
 * paper is served.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanrozo.ruanquestion.Page.Avtivity.Answer.AnswerActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Chapter.ChapterActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.PayActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Simulation.SimulationActivity;
import com.lanrozo.ruanquestion.PracticeTestBase;
import com.lanrozo.ruanquestion.R;

import org.junit.Test;

import quizserver.Store;

public class AnalysiseFragmentTest extends PracticeTestBase {

    @Override
    protected String userName() {
        return "anlitab";
    }

    /** Answers the first case of a new set of the menu through the server and submits it. */
    private static void answerOne(int menu, String categoryId) {
        // create returns the id of the new set; the set is read back from the server store to get
        // its first question id and its title.
        int sid = create(menu, categoryId, null);
        Store.Exam e = server.store().exam(sid);
        // Only the first question of the set is answered; blockingFirst waits for the reply, so
        // the answer is stored before any screen asks for it.
        api().InsertExamMAL(token(), "true", "" + sid, "" + e.tids.get(0), "我的分析", "20", "" + menu, e.title).blockingFirst();
    }

    /** The question shown by the answering screen, spaces as spaces. */
    private static String shown(AnswerActivity a) {
        // Non-breaking spaces are swapped for plain ones, so prefixes written with ordinary
        // spaces, such as the question number, can match.
        return a.getAnswer_TextView().getText().toString().replace('\u00a0', ' ');
    }

    @Test
    public void answeredCasesOfTheUserAndRowsOpenCasePractice() {
        answerOne(8, null);
        MainActivity main = launch(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.Main_TabLayout)).getTabAt(2).select();
        TextView count = main.findViewById(R.id.CAnalysis_Chance);
        // The count reaches "1道" only after the stats request returns the single seeded answer, so
        // the rows are checked on a loaded tab.
        waitFor(() -> count.getText().toString().equals("1道"));

        RecyclerView rows = main.findViewById(R.id.Analysis_RecyclerView);
        // Each assertOpens gives the screen and the expected key and cc extras; chapters open with
        // false and papers with 2 here, against true and 1 on the comprehensive tab.
        assertEquals(4, rows.getChildCount());
        assertOpens(rows, 0, AnswerActivity.class, 7, "每日一练");
        assertOpens(rows, 1, AnswerActivity.class, 8, "智能练习");
        assertOpens(rows, 2, ChapterActivity.class, false, null);
        assertOpens(rows, 3, SimulationActivity.class, 2, null);
    }

    @Test
    public void caseChaptersShowProgressAndOpenTheirCases() {
        // The seeded answer falls in category "22", the chapter whose stars are checked below.
        answerOne(14, "22");
        ChapterActivity a = launch(ChapterActivity.class, tabRow(2, R.id.Analysis_RecyclerView, 2));
        assertEquals("案例分析章节练习", text(a.getWindow().getDecorView(), R.id.Include_Title));
        RecyclerView rv = a.findViewById(R.id.Chapter_Recycler);
        // The wait ends at three chapter rows, so the list has loaded before rows are looked up by
        // title.
        waitFor(() -> rv.getChildCount() == 3);
        // the one case of the chapter answered: five stars of five
        assertEquals("掌握程度：\uebc9\uebc9\uebc9\uebc9\uebc9", text(row(rv, "成本管理案例"), R.id.Chapter_Recycler_text2));
        View fresh = row(rv, "进度管理案例");
        // The unanswered chapter shows its total of 2 questions instead of mastery stars.
        assertEquals("总答题量：2 道", text(fresh, R.id.Chapter_Recycler_text2));

        fresh.findViewById(R.id.Chapter_Recycler_Ten).performClick();
        Intent intent = nextStarted();
        // The row passes menu 14 with its own categoryId "21", not the "22" answered above, so the
        // opened set belongs to the fresh chapter.
        assertEquals(14, intent.getBundleExtra("KEY").getInt("key"));
        assertEquals("21", intent.getBundleExtra("KEY").getString("categoryId"));
        AnswerActivity cases = launch(AnswerActivity.class, intent);
        waitFor(() -> shown(cases).startsWith("第  1  题"));
        assertTrue(cases.getChoose_Title().getText().toString().endsWith("案例章节练习(进度管理案例)》"));
        assertTrue(shown(cases).contains("A～F六个活动"));
        assertEquals("查看下一题", cases.getAnswer_Submit().getText().toString());
    }

    @Test
    public void casePastPapersAreForVipOnly() {
        SimulationActivity papers = launch(SimulationActivity.class, tabRow(2, R.id.Analysis_RecyclerView, 3));
        RecyclerView rv = papers.findViewById(R.id.Simulation_Recycler);
        waitFor(() -> rv.getChildCount() == 2);
        // The paper row starts AnswerActivity with menu 6 and the paper id 201 as sid.
        row(rv, "2023年上半年案例分析真题").findViewById(R.id.Simulation_Recycler_ok).performClick();
        Intent mock = nextStarted();
        assertEquals(6, mock.getBundleExtra("KEY").getInt("key"));
        assertEquals("201", mock.getBundleExtra("KEY").getString("sid"));

        AnswerActivity refused = launch(AnswerActivity.class, mock);
        // A refused user gets the no-access layout instead of the question scroll view.
        waitFor(() -> refused.getChoose_NoLayout().getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, refused.getAnswer_NestedScrollView().getVisibility());
        TextView prompt = refused.getChoose_Prompt();
        assertEquals("该服务仅供VIP会员使用，请先升级VIP会员", prompt.getText().toString());
        ((Spanned) prompt.getText()).getSpans(0, prompt.length(), URLSpan.class)[0].onClick(prompt);
        assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Setting vip on the test user lets the very same intent through on the second launch.
        user.vip = true;
        AnswerActivity exam = launch(AnswerActivity.class, mock);
        waitFor(() -> shown(exam).startsWith("第  1  题"));
        assertEquals("模拟考试《2023年上半年案例分析真题》", exam.getChoose_Title().getText().toString());
        // The served paper became one stored exam for this user with three question ids.
        assertEquals(3, server.store().exams.stream().filter(e -> e.user.equals("anlitab") && e.paper == 201).findFirst().get().tids.size());
    }
}
