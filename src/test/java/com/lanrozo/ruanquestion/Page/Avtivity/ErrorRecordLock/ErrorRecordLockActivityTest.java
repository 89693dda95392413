/*
 * Tests the per-chapter list of wrong answers. The list is opened the way a user does it, from the
 * chapter row of the error record. It checks the answer line and the explanation behind a paywall
 * link, and that tapping a row's delete icon removes exactly that row's record. That holds for
 * rows loaded with a later page and for rows that shifted up after a removal. ownErrors reads the
 * server store directly, so a deletion is checked on the server side and not only on screen.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.ErrorRecordLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Page.Avtivity.ErrorRecord.ErrorRecordActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.PayActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.RecordsTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import quizserver.Store;

public class ErrorRecordLockActivityTest extends RecordsTestBase {

    /** Opens the error record, then the wrong answers of the chapter's row. */
    private static RecyclerView open(String chapter) {
        RecyclerView chapters = launch(ErrorRecordActivity.class).findViewById(R.id.ErrorRecord_RecyclerView);
        waitFor(() -> row(chapters, chapter) != null);
        // Taps the row's message area, not the Lock button used in the chapter-list test; this
        // path must also start the wrong-answer screen.
        row(chapters, chapter).findViewById(R.id.ErrorRecord_Message).performClick();
        RecyclerView list = launch(ErrorRecordLockActivity.class, nextStarted()).findViewById(R.id.ErrorRecordLock_RecyclerView);
        // Rows arrive asynchronously, so the list is returned only once at least one row is bound.
        waitFor(() -> list.getAdapter() != null && rows(list) > 0);
        return list;
    }

    /**
     * Collects, in store order, the ids of the error records owned by the test user. Other users'
     * records are skipped, so a deletion can be compared against the expected remaining ids.
     */
    private List<Integer> ownErrors() {
        List<Integer> ids = new ArrayList<>();
        // Reads under the store's monitor, the same lock the tests take when they add or remove
        // chapters and questions.
        synchronized (server.store()) {
            for (Store.ErrorRow r : server.store().errors) {
                if (r.user.equals(user.username)) ids.add(r.id);
            }
        }
        return ids;
    }

    /**
     * A 2000dp-high screen gives the list room to lay out its rows at once, including the one
     * whose explanation expands.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void wrongAnswersShowExplanationAndDelete() {
        Store.ErrorRow gone = error(user, 1001, "A");
        Store.ErrorRow kept = error(user, 1002, "C");
        RecyclerView list = open("信息化发展");
        assertEquals(2, rows(list));
        View row = row(list, "第 1 题");
        assertTrue(text(row, R.id.ErrorRecordLock_Message).contains("信息系统的生命周期"));
        // The Delete view doubles as the answer line, with the correct answer and the user's
        // answer separated by seven no-break spaces. Its right-hand picture is the delete control
        // tapped below.
        assertEquals("示例平台答案:B\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0我的答案：A", text(row, R.id.ErrorRecordLock_Delete));

        TextView parsing = row.findViewById(R.id.ErrorRecordLock_Parsing_Text);
        row.findViewById(R.id.ErrorRecordLock_Parsing).performClick();
        // For this user the explanation is replaced by a VIP notice. Its first link must start
        // PayActivity when clicked.
        waitFor(() -> parsing.getText().toString().contains("VIP会员"));
        ((Spanned) parsing.getText()).getSpans(0, parsing.length(), URLSpan.class)[0].onClick(parsing);
        assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());

        tapRightPicture(row.findViewById(R.id.ErrorRecordLock_Delete));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(list));
        // Only the record of the second seeded error is left on the server, so the tap removed the
        // row it was on.
        assertEquals(List.of(kept.id), ownErrors());
    }

    @Test
    public void rowsOfLaterPagesAndAfterARemovalDeleteTheirOwnRecord() {
        // Builds a chapter of 12 questions, ids 99001 to 99012, and gives each one an error from
        // the test user. The first page shows 10 rows and the last 2 arrive only after scrolling.
        Store s = server.store();
        Store.Chapter chapter = new Store.Chapter();
        chapter.did = 99;
        chapter.name = "测试章节";
        List<Store.Question> bank = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            Store.Question q = new Store.Question();
            q.tid = 99000 + i;
            q.did = 99;
            q.parts = 1;
            q.content = "<p>测试题" + i + "</p>";
            q.answer = "A";
            q.explain = "<p>解析" + i + "</p>";
            bank.add(q);
        }
        // Chapter and questions are added under the store's lock and removed again in the finally
        // block, so later tests never see chapter 99.
        synchronized (s) {
            s.chapters.add(chapter);
            s.questions.addAll(bank);
        }
        try {
            List<Store.ErrorRow> rows = new ArrayList<>();
            for (Store.Question q : bank) rows.add(error(user, q.tid, "B"));
            // Another user's error on the first question must not appear in this user's list and
            // must survive the deletions.
            error(otherUser("2"), 99001, "C");
            RecyclerView list = open("测试章节");
            assertEquals(10, rows(list));
            scrollToEnd(list);
            waitFor(() -> rows(list) == 12);

            // the last row came with page 2
            tapRightPicture(scrollTo(list, 11).findViewById(R.id.ErrorRecordLock_Delete));
            waitFor(() -> rows(list) == 11);
            // the first row twice: the second time it is the row that moved up
            for (int n = 10; n >= 9; n--) {
                tapRightPicture(scrollTo(list, 0).findViewById(R.id.ErrorRecordLock_Delete));
                // The loop variable changes, so it is copied into an effectively final local that
                // the lambda can capture.
                int left = n;
                waitFor(() -> rows(list) == left);
            }
            List<Integer> expected = new ArrayList<>();
            // Indices 0, 1 and 11 were deleted, so indices 2 to 10 remain: the 9 records for
            // questions 99003 to 99011, still in order.
            for (Store.ErrorRow r : rows.subList(2, 11)) expected.add(r.id);
            assertEquals(expected, ownErrors());
        } finally {
            synchronized (s) {
                s.chapters.remove(chapter);
                s.questions.removeAll(bank);
            }
        }
    }
}
