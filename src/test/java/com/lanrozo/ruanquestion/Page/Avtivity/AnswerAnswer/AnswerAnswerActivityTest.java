/*
 * Checks the results screen of case sets: its rows, favourites, explanations, comments, notes and
 * row recycling. The user "anlijieguo" is logged in through the base class. paper() creates a
 * chapter paper through the server and answers only question 2004. results() launches the screen
 * and waits for its two rows, which fill from a server reply. tapRightPicture and icon test the
 * favourite mark, which is the right compound drawable of a row's text field. Each test first
 * seeds state on the server, then drives a row by clicks or touches. It reads the outcome from
 * toasts, row texts and the server store.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.AnswerAnswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Page.Avtivity.Pay.PayActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.PracticeRecords.PracticeRecordsActivity;
import com.lanrozo.ruanquestion.PracticeTestBase;
import com.lanrozo.ruanquestion.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AnswerAnswerActivityTest extends PracticeTestBase {

    @Override
    protected String userName() {
        return "anlijieguo";
    }

    /** A paper of the chapter 进度管理案例 (cases 2001, 2004) with only the second answered. */
    private static int paper(String ifend) {
        int sid = create(14, "21", null);
        // ifend "false" leaves the paper open, which the records list marks (未完成). The newline in
        // the answer must survive into the result row.
        api().InsertExamMAL(token(), ifend, "" + sid, "2004", "快速跟进\n赶工", "20", "14", "t").blockingFirst();
        return sid;
    }

    private static RecyclerView results(Intent intent) {
        RecyclerView rv = launch(AnswerAnswerActivity.class, intent).findViewById(R.id.AnswerAnswer_Recycler);
        waitFor(() -> rv.getChildCount() == 2);
        return rv;
    }

    /**
     * The touch lands two pixels inside the right edge at half height, where the right compound
     * drawable sits. A DOWN and an UP 50 ms later make it a tap.
     */
    private static void tapRightPicture(TextView v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() - 2, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Index 2 of getCompoundDrawables is the right drawable. The shadow reports the resource it
     * was created from, so it can be compared with R.mipmap ids.
     */
    private static int icon(TextView v) {
        return shadowOf(v.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void anOpenCaseSetFromThePracticeRecordsShowsEachAnswerOrNone() {
        paper("false");
        Bundle b = new Bundle();
        b.putInt("key", 0);
        RecyclerView records = launch(PracticeRecordsActivity.class, new Intent(app(), PracticeRecordsActivity.class).putExtra("KEY", b))
                .findViewById(R.id.PracticeRecords_RecyclerView);
        // The open chapter paper is listed under its chapter name with (未完成). Its view button
        // opens the results screen for that paper.
        waitFor(() -> row(records, "案例章节练习(进度管理案例)(未完成)") != null);
        row(records, "案例章节练习(进度管理案例)(未完成)").findViewById(R.id.PracticeRecords_ToView).performClick();
        RecyclerView rv = results(nextStarted());

        List<String> first = texts(rv.getChildAt(0));
        assertTrue(first.contains("第1题"));
        // The row's second visible text is the question stem.
        assertTrue(first.get(1).contains("A～F六个活动"));
        // The unanswered first question shows 未作答 in place of an answer.
        assertTrue(first.contains("未作答"));
        List<String> second = texts(rv.getChildAt(1));
        assertTrue(second.contains("第2题"));
        assertTrue(second.contains("快速跟进\n赶工"));
    }

    @Test
    public void favouriteExplanationCommentsAndNotesOfAResult() {
        int sid = paper("true");
        // Question 2004 is made a favourite and 2001 gets a comment before the screen opens. This
        // lets the test see both the stored state and the new actions.
        api().AddShouCang(token(), "2004").blockingFirst();
        api().AddComment(token(), "先画网络图", "0", "shiti", "2001").blockingFirst();
        Bundle b = new Bundle();
        b.putInt("key", sid);
        RecyclerView rv = results(new Intent(app(), AnswerAnswerActivity.class).putExtra("KEY", b));
        View first = rv.getChildAt(0), second = rv.getChildAt(1);

        TextView fav = first.findViewById(R.id.AnswerAnswer_Recycler_EditText);
        // The first row's question, 2001, is not yet a favourite. The tap adds it on the server,
        // shows 收藏成功 and swaps the icon.
        tapRightPicture(fav);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.shoucang1, icon(fav));
        assertTrue(server.store().favourites.stream().anyMatch(f -> f.user.equals("anlijieguo") && f.tid == 2001));
        // already a favourite: shown as one
        TextView fav2 = second.findViewById(R.id.AnswerAnswer_Recycler_EditText);
        // Tapping a question that is already a favourite shows 已收藏 and keeps the same icon.
        tapRightPicture(fav2);
        waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.shoucang1, icon(fav2));

        // Without VIP the explanation asks for membership and holds a link. The question's
        // comments, including the one added beforehand, appear under Add_layout.
        first.findViewById(R.id.AnswerAnswer_Recycler_EditText1).performClick();
        TextView explain = first.findViewById(R.id.AnswerAnswer_Recycler_JieXi);
        waitFor(() -> explain.getText().toString().contains("VIP会员"));
        assertEquals(View.VISIBLE, explain.getVisibility());
        waitFor(() -> texts(first.findViewById(R.id.Add_layout)).contains("先画网络图"));
        ((Spanned) explain.getText()).getSpans(0, explain.length(), URLSpan.class)[0].onClick(explain);
        // The link's URLSpan opens the pay screen.
        assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());

        EditText input = first.findViewById(R.id.Add_EditText);
        input.setText("关键路径最长");
        ((CheckBox) first.findViewById(R.id.Add_CheckBox)).setChecked(true);
        // With the checkbox ticked, the text is saved as a note.
        first.findViewById(R.id.Add_Submit).performClick();
        waitFor(() -> "添加笔记成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().notes.stream().anyMatch(n -> n.user.equals("anlijieguo") && n.tid == 2001 && n.text.equals("关键路径最长")));
        input.setText("总工期14天");
        ((CheckBox) first.findViewById(R.id.Add_CheckBox)).setChecked(false);
        // With the checkbox cleared, the same input is saved as a comment. The comment is also
        // shown in the row at once.
        first.findViewById(R.id.Add_Submit).performClick();
        waitFor(() -> "添加评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(first.findViewById(R.id.Add_layout)).contains("总工期14天"));
        assertTrue(server.store().comments.stream().anyMatch(c -> c.user.equals("anlijieguo") && c.tid == 2001 && c.content.equals("总工期14天")));

        // with VIP the reference answer
        user.vip = true;
        // The flag is set on the inherited user before the click, so the second row's explanation
        // now returns the answer text.
        second.findViewById(R.id.AnswerAnswer_Recycler_EditText1).performClick();
        TextView answer = second.findViewById(R.id.AnswerAnswer_Recycler_JieXi);
        waitFor(() -> answer.getText().toString().contains("快速跟进"));
        assertTrue(answer.getText().toString().contains("赶工"));
    }

    /**
     * The small screen keeps only a few rows on view, so scrolling reuses row views.
     */
    @Test
    @Config(qualifiers = "w320dp-h400dp")
    public void aRowScrolledOntoAnotherQuestionLoadsThatQuestionsExplanation() {
        user.vip = true;
        Bundle b = new Bundle();
        // Opens a paper made directly on the server, with VIP already on so that explanations
        // load.
        b.putInt("key", create(6, null, "201"));
        RecyclerView rv = launch(AnswerAnswerActivity.class, new Intent(app(), AnswerAnswerActivity.class).putExtra("KEY", b)).findViewById(R.id.AnswerAnswer_Recycler);
        waitFor(() -> rv.getChildCount() > 0);
        // rows scrolled away are bound again at once, as in a paper longer than the rows kept aside
        rv.setItemViewCacheSize(0);
        // The view object is kept rather than the position; after scrolling, the same view shows
        // another question.
        View row = rv.getChildAt(0);
        row.findViewById(R.id.AnswerAnswer_Recycler_EditText1).performClick();
        waitFor(() -> text(row, R.id.AnswerAnswer_Recycler_JieXi).contains("关键路径"));
        // Scrolls 100 px at a time, at most 50 times, until the kept view has been bound to
        // question 3.
        for (int i = 0; i < 50 && !texts(row).contains("第3题"); i++) rv.scrollBy(0, 100);
        assertTrue(texts(row).contains("第3题"));
        // Rebinding must clear the explanation loaded for the earlier question.
        assertFalse(texts(row).toString().contains("关键路径"));
        row.findViewById(R.id.AnswerAnswer_Recycler_EditText1).performClick();
        // Opening the explanation again fetches the one for question 3.
        waitFor(() -> text(row, R.id.AnswerAnswer_Recycler_JieXi).contains("质量管理计划"));
    }
}
