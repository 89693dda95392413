/*
 * Robolectric tests of the question practice screen, each driven through the screen's views and
 * checked against the test server's store. One test answers a whole daily set and submits it.
 * Others cover the back and next buttons, the answer card, and the switch between browse and
 * answer modes. Another shows the explanation as a pay teaser without VIP and as the stored text
 * with it. The rest cover comments, notes and favourites of one question, saving a half-answered
 * set and resuming it, and the refusal when a set is submitted twice. Most tests open a chapter's
 * practice through the chapter list, the same way a user reaches it.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Page.Avtivity.Chapter.ChapterActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.Pages.PingLunPageActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.Pages.ViewPagesFragment;
import com.lanrozo.ruanquestion.Page.Avtivity.ChooseAnswer.ChooseAnswerActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.PayActivity;
import com.lanrozo.ruanquestion.PracticeTestBase;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.WanTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import quizserver.Store;

public class ChooseActivityTest extends PracticeTestBase {

    @Override
    protected String userName() {
        return "lianxi";
    }

    /** The practice of the chapter, opened from its row in the chapter list. */
    private static ChooseActivity chapter(String name) {
        // Tab row 2 of the comprehensive list is the chapter list that the chapter-screen test
        // also opens.
        ChapterActivity list = launch(ChapterActivity.class, tabRow(1, R.id.Comprehensive_RecyclerView, 2));
        RecyclerView rv = list.findViewById(R.id.Chapter_Recycler);
        // Rows are bound asynchronously, so the lookup repeats until the named row exists.
        waitFor(() -> row(rv, name) != null);
        // This taps the row's own button rather than its title text; both start the practice.
        row(rv, name).findViewById(R.id.Chapter_Recycler_Ten).performClick();
        return practice(nextStarted());
    }

    private static void tapRightPicture(WanTextView v) {
        // Sends a down and an up 50 ms apart at one point, two pixels in from the right edge and
        // at half the height, where a right-hand compound drawable sits. The view must already be
        // laid out; with zero width the point falls outside it.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() - 2, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the explanation of the page (browse mode shows its panel) and waits for it. */
    private static TextView explanation(ViewPagesFragment page) {
        // Clearing old toasts first means the wait ends only on the toast from this tap.
        ShadowToast.reset();
        page.getChoose_ViewPages_JieXi().performClick();
        waitFor(() -> "解析加载完成，下滑查看解析".equals(ShadowToast.getTextOfLatestToast()));
        return page.getChoose_ViewPages_JieXiText();
    }

    @Test
    public void dailyPracticeAnsweredRightAndSubmittedOpensTheReport() {
        // Row 0 of the same tab is the daily practice; its intent is launched directly.
        Intent intent = tabRow(1, R.id.Comprehensive_RecyclerView, 0);
        ChooseActivity a = practice(intent);
        assertTrue(a.getChoose_Title().getText().toString().endsWith("综合知识每日一练》"));
        int n = pages(a);
        assertEquals(10, n);
        for (int i = 0; i < n; i++) {
            // answering moves on by itself
            assertEquals(i, a.getChoose_ViewPage().getCurrentItem());
            answerRight(page(a, i));
        }
        // the last answer opens the answer card
        assertEquals(View.VISIBLE, a.getChoose_Relative().getVisibility());
        // With all ten pages answered the counter reads "10/10".
        assertEquals(n + "/" + n, a.getChoose_Sum().getText().toString());

        a.getChoose_Relative_Submit().performClick();
        Intent report = nextStarted();
        assertEquals(ChooseAnswerActivity.class.getName(), report.getComponent().getClassName());
        // The report intent carries the exam id under "key"; the stored exam must be closed and
        // have full marks.
        Store.Exam e = server.store().exam(report.getBundleExtra("KEY").getInt("key"));
        assertTrue(e.over);
        assertEquals(e.total, e.score);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backNextCardAndBrowseModeMoveWithoutAnswering() {
        ChooseActivity a = chapter("信息化发展");
        assertEquals(4, pages(a));
        // On the first page Back only toasts; three taps on Next reach index 3 of the four pages,
        // and a fourth only toasts.
        a.getChoose_Back().performClick();
        assertEquals("已是第一题！", ShadowToast.getTextOfLatestToast());
        a.getChoose_Next().performClick();
        a.getChoose_Next().performClick();
        a.getChoose_Next().performClick();
        assertEquals(3, a.getChoose_ViewPage().getCurrentItem());
        a.getChoose_Next().performClick();
        assertEquals("已是最后一题！", ShadowToast.getTextOfLatestToast());
        // the multi-part question has a row per part
        assertEquals(3, page(a, 3).getChoose_ViewPage_layout().getChildCount());
        // Each part is a RadioGroup whose child 0 is its label, so the third part reads "问题3:".
        assertEquals("问题3:", ((TextView) ((RadioGroup) page(a, 3).getChoose_ViewPage_layout().getChildAt(2)).getChildAt(0)).getText().toString());

        // the answer card: a cell opens its question
        a.getChoose_Sum().performClick();
        assertEquals(View.VISIBLE, a.getChoose_Relative().getVisibility());
        // Lets the card's grid lay out its cells before they are counted.
        settle();
        RecyclerView card = a.getChoose_Recycler();
        assertEquals(4, card.getChildCount());
        // The fourth cell lists three numbers because its page holds a three-part question.
        assertEquals("4、5、6", text(card.getChildAt(3), R.id.Choose_Recycler_TextView));
        card.getChildAt(1).findViewById(R.id.Choose_Recycler_TextView).performClick();
        assertEquals(1, a.getChoose_ViewPage().getCurrentItem());
        a.getChoose_Relative_CloseImage().performClick();
        assertEquals(View.GONE, a.getChoose_Relative().getVisibility());
        assertEquals(View.VISIBLE, a.getChoose_Sum().getVisibility());

        // browse mode: every page shows its lower part, a pick does not move on
        a.getChoose_KaTi().performClick();
        for (int i = 0; i < 4; i++) assertEquals(View.VISIBLE, page(a, i).getChoose_ViewPage_layout2().getVisibility());
        pick(page(a, 1), 0, 'A');
        assertEquals(1, a.getChoose_ViewPage().getCurrentItem());
        assertEquals("1/4", a.getChoose_Sum().getText().toString());
        assertEquals(View.VISIBLE, page(a, 1).getChoose_ViewPages_DaAn().getVisibility());
        assertEquals("【参考答案】B", page(a, 1).getChoose_ViewPages_DaAn().getText().toString());
        a.getChoose_DaTi().performClick();
        for (int i = 0; i < 4; i++) assertEquals(View.GONE, page(a, i).getChoose_ViewPage_layout2().getVisibility());
        pick(page(a, 1), 0, 'B');
        assertEquals(2, a.getChoose_ViewPage().getCurrentItem());
        // a changed answer is not counted twice
        assertEquals("1/4", a.getChoose_Sum().getText().toString());
    }

    @Test
    public void explanationIsATeaserWhosePayLinkOpensPaymentWithoutVipAndTheTextWithVip() {
        // Browse mode is turned on first so the explanation panel is visible once it loads.
        ChooseActivity a = chapter("项目进度管理");
        ViewPagesFragment p = page(a, 0);
        a.getChoose_KaTi().performClick();
        pick(p, 0, 'A');
        TextView text = explanation(p);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertTrue(text.getText().toString().startsWith("【解析】"));
        assertTrue(text.getText().toString().contains("试题解析仅供VIP会员查看。"));
        // The teaser must carry exactly one link; clicking it starts the payment screen.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
        assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Turning the user's VIP flag on in the store changes what the server returns for the next
        // explanation.
        user.vip = true;
        ViewPagesFragment second = page(a, 1);
        pick(second, 0, 'A');
        String explain = server.store().question(second.getDataListBean().getTid()).explain;
        String shown = explanation(second).getText().toString();
        // The stored explanation is HTML, so it is compared after Html.fromHtml and trim, the form
        // the view shows.
        assertTrue(shown.contains(Html.fromHtml(explain).toString().trim()));
        assertFalse(shown.contains("VIP"));
    }

    @Test
    public void commentsNotesAndFavouritesOfAQuestion() {
        ChooseActivity a = chapter("项目进度管理");
        ViewPagesFragment p = page(a, 0);
        int tid = p.getDataListBean().getTid();
        for (String c : new String[]{"第一条", "第二条", "第三条"}) {
            // Three comments are added through the API, each returning state 0, before the panel
            // loads.
            assertEquals(0, api().AddComment(token(), c, "0", "shiti", "" + tid).blockingFirst().getState());
        }
        a.getChoose_KaTi().performClick();
        pick(p, 0, 'A');
        explanation(p);
        LinearLayout panel = p.getChoose_ViewPage_layout2().findViewById(R.id.Add_layout);
        // The panel reaches seven children; it shows the newer comments and the user name but not
        // the first comment.
        waitFor(() -> panel.getChildCount() == 7);
        List<String> shown = texts(panel);
        assertTrue(shown.containsAll(Arrays.asList("第三条", "第二条", "lianxi")));
        assertFalse(shown.contains("第一条"));

        // 更多: all comments
        p.getChoose_ViewPage_layout2().findViewById(R.id.Add_gengduo_Text).performClick();
        Intent all = nextStarted();
        assertEquals(PingLunPageActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("" + tid, all.getBundleExtra("KEY").getString("key"));
        PingLunPageActivity page = launch(PingLunPageActivity.class, all);
        LinearLayout list = page.findViewById(R.id.CCCCZZCASD);
        waitFor(() -> list.getChildCount() == 9);
        assertTrue(texts(list).contains("第一条"));

        // a note (ticked) and a comment (not ticked)
        EditText input = p.getChoose_ViewPage_layout2().findViewById(R.id.Add_EditText);
        CheckBox note = p.getChoose_ViewPage_layout2().findViewById(R.id.Add_CheckBox);
        View submit = p.getChoose_ViewPage_layout2().findViewById(R.id.Add_Submit);
        input.setText("三点估算记公式");
        // A ticked box saves the text as a note, which the store then lists under this user and
        // question.
        note.setChecked(true);
        submit.performClick();
        waitFor(() -> "添加笔记成功".equals(ShadowToast.getTextOfLatestToast()));
        Store.Note saved = server.store().notes.stream().filter(n -> n.user.equals("lianxi")).findFirst().get();
        assertEquals(tid, saved.tid);
        assertEquals("三点估算记公式", saved.text);
        input.setText("我的评论");
        note.setChecked(false);
        submit.performClick();
        // The new comment shows in the panel before the server's confirmation toast arrives. The
        // server then holds four comments for the question: the three seeded ones plus this one.
        assertTrue(texts(panel).contains("我的评论"));
        waitFor(() -> "添加评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, server.store().comments.stream().filter(c -> c.tid == tid).count());

        // favourite: the picture at the right of the answer
        WanTextView answer = p.getChoose_ViewPages_DaAn();
        // The answer view needs a size before the touch helper can aim at its right edge.
        settle();
        tapRightPicture(answer);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Index 2 of the compound drawables is the right-hand one; after the favourite it comes
        // from shoucang1.
        assertEquals(R.mipmap.shoucang1, shadowOf(answer.getCompoundDrawables()[2]).getCreatedFromResId());
        tapRightPicture(answer);
        waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        // The second tap only reports "已收藏", and the store still has a single favourite for the
        // pair.
        assertEquals(1, server.store().favourites.stream().filter(f -> f.user.equals("lianxi") && f.tid == tid).count());
    }

    @Test
    public void saveAndLeaveKeepsTheSetOpenAndContinueRestoresItsAnswers() {
        ChooseActivity a = chapter("信息化发展");
        // Picks C on page 0 and A and C on parts one and three of page 3. Saving stores one string
        // per page, parts joined by "、" with blanks for unanswered parts: "C", "", "", "A、、C".
        pick(page(a, 0), 0, 'C');
        a.getChoose_ViewPage().setCurrentItem(3);
        pick(page(a, 3), 0, 'A');
        pick(page(a, 3), 2, 'C');
        a.getChoose_Sum().performClick();
        // "Continue" in the answer card saves the set unsubmitted and closes the screen.
        a.getChoose_Relative_Continue().performClick();
        waitFor(a::isFinishing);
        Store.Exam e = server.store().exams.stream().filter(x -> x.user.equals("lianxi")).findFirst().get();
        assertFalse(e.over);
        assertEquals(Arrays.asList("C", "", "", "A、、C"), e.answers);

        // Row 5 of the tab resumes the saved set; its intent carries 5 under "key".
        Intent intent = tabRow(1, R.id.Comprehensive_RecyclerView, 5);
        assertEquals(5, intent.getBundleExtra("KEY").getInt("key"));
        ChooseActivity again = practice(intent);
        assertEquals(4, pages(again));
        // Child 0 of each group is the label, so A is child 1 and C is child 3. The checks restore
        // C on page 0 and A and C on page 3.
        assertTrue(((RadioButton) ((RadioGroup) page(again, 0).getChoose_ViewPage_layout().getChildAt(0)).getChildAt(3)).isChecked());
        assertTrue(((RadioButton) ((RadioGroup) page(again, 3).getChoose_ViewPage_layout().getChildAt(0)).getChildAt(1)).isChecked());
        assertTrue(((RadioButton) ((RadioGroup) page(again, 3).getChoose_ViewPage_layout().getChildAt(2)).getChildAt(3)).isChecked());
        assertEquals("1/4", again.getChoose_Sum().getText().toString());
        assertEquals(0, again.getChoose_ViewPage().getCurrentItem());
    }

    @Test
    public void submittingASetAlreadySubmittedElsewhereShowsTheRefusal() {
        ChooseActivity a = chapter("项目进度管理");
        Store.Exam e = server.store().exams.stream().filter(x -> x.user.equals("lianxi")).findFirst().get();
        // The same set is first submitted through the API with another answer string, which the
        // server accepts with state 0.
        assertEquals(0, api().InsertExamMAM(token(), "" + e.sid, "b,a,b", "1").blockingFirst().getState());
        a.getChoose_Sum().performClick();
        a.getChoose_Relative_Submit().performClick();
        waitFor(() -> "该试卷已交卷".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // The screen's later submission is refused: it stays open and the stored score is the one
        // the API submission left.
        assertEquals(3, e.score);
    }
}
