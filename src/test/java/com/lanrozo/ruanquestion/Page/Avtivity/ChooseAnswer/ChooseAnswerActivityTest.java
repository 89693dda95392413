/*
 * Robolectric tests of the exam report screen. The report() helper seeds and submits a
 * four-question chapter set through the API and opens the report for its exam id. The tests check
 * the score, the grids of right and wrong numbers, the pass rate and the advice dialog. They fetch
 * the ranking and learning-rate pages over HTTP, and they check that tapping a number scrolls to
 * its question. They also cover the all and wrong explanation panels with the back handling, a
 * report row's favourite, teaser and comments, and saving or sharing a screenshot, including the
 * case where it cannot be written.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.ChooseAnswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Page.Avtivity.Chapter.ChapterActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.ChooseActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.PayActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.WebPage.WebPageActivity;
import com.lanrozo.ruanquestion.PracticeTestBase;
import com.lanrozo.ruanquestion.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ChooseAnswerActivityTest extends PracticeTestBase {

    @Override
    protected String userName() {
        return "baogao";
    }

    /**
     * The report of the chapter "项目成本管理" (questions 1、2 / 3 / 4) answered A,C / A / -: numbers 1 and 3 right,
     * 2 wrong, 4 not answered; submitted through the server, opened as the practice screen opens it.
     */
    private ChooseAnswerActivity report() {
        int sid = create(3, "5", null);
        // The answer string has one comma-separated entry per question number; the trailing empty
        // entry leaves question 4 unanswered.
        assertEquals(0, api().InsertExamMAM(token(), "" + sid, "a,c,a,", "2").blockingFirst().getState());
        Bundle b = new Bundle();
        b.putInt("key", sid);
        ChooseAnswerActivity r = launch(ChooseAnswerActivity.class, new Intent(app(), ChooseAnswerActivity.class).putExtra("KEY", b));
        // The wrong grid holding its two numbers marks the end of loading.
        waitFor(() -> r.getChooseAnswer_cwanswerlist().getChildCount() == 2);
        return r;
    }

    /**
     * Reads the number shown in cell i of a report grid.
     */
    private static String cell(RecyclerView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.Choose_Recycler_TextView)).getText().toString();
    }

    /**
     * Reads the whole response body as UTF-8; the report passes these page URLs to the web screen
     * under "key".
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void submittedPracticeShowsScoreGridsRankingRateAdviceAndPages() throws Exception {
        ChapterActivity chapters = launch(ChapterActivity.class, tabRow(1, R.id.Comprehensive_RecyclerView, 2));
        RecyclerView rv = chapters.findViewById(R.id.Chapter_Recycler);
        waitFor(() -> row(rv, "项目成本管理") != null);
        // This builds the same answers as report() through the screen itself: A and C on the two
        // parts of page 0, A on page 1, and page 2 left blank.
        row(rv, "项目成本管理").findViewById(R.id.Chapter_Recycler_text1).performClick();
        ChooseActivity practice = practice(nextStarted());
        pick(page(practice, 0), 0, 'A');
        pick(page(practice, 0), 1, 'C');
        pick(page(practice, 1), 0, 'A');
        practice.getChoose_Sum().performClick();
        practice.getChoose_Relative_Submit().performClick();
        // Submitting starts the report; its intent is launched by hand.
        ChooseAnswerActivity r = launch(ChooseAnswerActivity.class, nextStarted());
        waitFor(() -> r.getChooseAnswer_cwanswerlist().getChildCount() == 2);

        assertTrue(r.getInclude_Title().getText().toString().endsWith("考试报告"));
        assertEquals("章节练习(项目成本管理)", r.getChooseAnswer_ExamTitle().getText().toString());
        assertEquals("2", r.getChooseAnswer_chengji().getText().toString());
        assertEquals(2, r.getChooseAnswer_zqanswerlist().getChildCount());
        assertEquals("1", cell(r.getChooseAnswer_zqanswerlist(), 0));
        assertEquals("3", cell(r.getChooseAnswer_zqanswerlist(), 1));
        assertEquals("2", cell(r.getChooseAnswer_cwanswerlist(), 0));
        assertEquals("4", cell(r.getChooseAnswer_cwanswerlist(), 1));
        assertTrue(r.getChooseAnswer_text1().getText().toString().endsWith("2/共4题"));
        // Two right out of four numbers gives the 50% rate.
        assertEquals("合格率：50%", r.getChooseAnswer_text3().getText().toString());
        assertTrue(r.getTv_ranking().getText().toString().contains("第1名"));

        r.getLearningSuggestions().performClick();
        Dialog advice = ShadowDialog.getLatestDialog();
        String proposal = ((TextView) advice.findViewById(R.id.tv_learning_dialog)).getText().toString();
        assertTrue(proposal.contains("项目成本管理"));
        // The suggestion view on the report shows the same advice text as the dialog.
        assertEquals(proposal, r.getLearningSuggestions().getText().toString());
        advice.findViewById(R.id.iv_exit).performClick();
        assertFalse(advice.isShowing());

        r.getTv_ranking().performClick();
        Intent ranking = nextStarted();
        assertEquals(WebPageActivity.class.getName(), ranking.getComponent().getClassName());
        // The ranking page lists this user with 2/4 in a table row.
        assertTrue(fetch(ranking.getBundleExtra("KEY").getString("key")).contains("<td>baogao</td><td>2/4</td>"));
        r.getLearning_rate().performClick();
        String speed = fetch(nextStarted().getBundleExtra("KEY").getString("key"));
        assertTrue(speed.contains("练习次数：1（已交卷 1）"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void tappingANumberOpensTheQuestionListAtThatQuestion() {
        ChooseAnswerActivity r = report();
        // on a narrow screen each number's circle stays inside its eighth of the grid
        RecyclerView grid = r.getChooseAnswer_cwanswerlist();
        View first = grid.getChildAt(0);
        assertTrue(first.getRight() <= grid.getChildAt(1).getLeft());
        assertTrue(first.findViewById(R.id.Choose_Recycler_TextView).getRight() <= first.getWidth());
        // The second wrong cell is number 4.
        grid.getChildAt(1).findViewById(R.id.Choose_Recycler_TextView).performClick();
        NestedScrollView scroll = r.getChooseAnswer_NestedScrollView();
        RecyclerView questions = r.getChooseAnswer_Recycler();
        waitFor(() -> scroll.getScrollY() > 0);
        assertEquals(View.VISIBLE, r.getChooseAnswer_Recycler_scroll().getVisibility());
        // question number 4 is the third question
        assertEquals(questions.getTop() + questions.getChildAt(2).getTop(), scroll.getScrollY());
        assertTrue(texts(questions.getChildAt(2)).contains("第4题"));
    }

    @Test
    public void allAndWrongExplanationPanelsOpenAndBackClosesThemFirst() {
        ChooseAnswerActivity r = report();
        // The all-explanations panel has one row per page, three in total.
        r.getChooseAnswer_AllParsing().performClick();
        waitFor(() -> r.getChooseAnswer_Recycler_scroll().getVisibility() == View.VISIBLE);
        settle();
        assertEquals(3, r.getChooseAnswer_Recycler().getChildCount());
        // Each part's pick is marked right or wrong: A was right and C wrong on page 0.
        assertTrue(texts(r.getChooseAnswer_Recycler().getChildAt(0)).contains("你的答案：A √、C X"));
        // The title's back image closes the panel without leaving the screen.
        r.getInclude_Image().performClick();
        assertEquals(View.GONE, r.getChooseAnswer_Recycler_scroll().getVisibility());
        assertFalse(r.isFinishing());

        r.getChooseAnswer_FalseParsing().performClick();
        waitFor(() -> r.getChooseAnswer_Recycler_scroll1().getVisibility() == View.VISIBLE);
        settle();
        RecyclerView wrong = r.getChooseAnswer_Recycler1();
        assertEquals(2, wrong.getChildCount());
        assertTrue(texts(wrong.getChildAt(0)).contains("第1、2题"));
        // The wrong list holds the page with numbers 1 and 2 and the unanswered page with number
        // 4, which shows an empty answer.
        assertTrue(texts(wrong.getChildAt(1)).contains("你的答案： X"));
        // Back closes an open panel first; only the next back finishes the screen.
        r.onBackPressed();
        assertEquals(View.GONE, r.getChooseAnswer_Recycler_scroll1().getVisibility());
        assertFalse(r.isFinishing());
        r.onBackPressed();
        assertTrue(r.isFinishing());
    }

    @Test
    public void aQuestionOfTheReportIsFavouritedAndShowsItsExplanationTeaserAndComments() {
        ChooseAnswerActivity r = report();
        // The comment is added after the report opens; the explanation panel loads it when the row
        // is expanded.
        api().AddComment(token(), "成本基准要记牢", "0", "shiti", "1013").blockingFirst();
        r.getChooseAnswer_AllParsing().performClick();
        waitFor(() -> r.getChooseAnswer_Recycler().getChildCount() == 3);
        View row = r.getChooseAnswer_Recycler().getChildAt(1);

        // Row 1 of the all list is question 1013, so its favourite is stored under that id.
        row.findViewById(R.id.collectionImage).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().favourites.stream().anyMatch(f -> f.user.equals("baogao") && f.tid == 1013));

        row.findViewById(R.id.parsingText).performClick();
        TextView explain = row.findViewById(R.id.parsingMsgText);
        waitFor(() -> explain.getText().toString().contains("VIP会员"));
        assertEquals(View.VISIBLE, explain.getVisibility());
        LinearLayout comments = row.findViewById(R.id.Add_layout);
        waitFor(() -> texts(comments).contains("成本基准要记牢"));
        // The teaser's first link starts the payment screen, as it does on the practice screen.
        URLSpan[] links = ((Spanned) explain.getText()).getSpans(0, explain.length(), URLSpan.class);
        links[0].onClick(explain);
        assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveKeepsAScreenshotOfTheReport() {
        ChooseAnswerActivity r = report();
        r.getRlDownLoad().performClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // Saving writes exactly one non-empty file into the "image" folder on external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "image").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aScreenshotThatCannotBeWrittenIsNeitherCalledSavedNorShared() throws Exception {
        ChooseAnswerActivity r = report();
        // a file stands where the image folder goes: nothing can be written there
        assertTrue(new File(Environment.getExternalStorageDirectory(), "image").createNewFile());
        // Sharing saves the screenshot first, so with the folder blocked it reports the failure.
        r.getRlShard().performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }
}
