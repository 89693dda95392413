/*
 * Robolectric tests of the notes screen, run against the quiz server whose store each test fills
 * with notes through base-class helpers. Each test launches NotesActivity and polls the
 * RecyclerView with waitFor until the expected rows appear. The tests cover a row's texts, the
 * VIP-gated explanation and reference answer, deleting a note, paging ten rows at a time, and
 * retrying a failed page from the footer. Reads of the store's lists happen while holding the
 * store's monitor, the same lock the other tests take when they change those lists.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.PayActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.RecordsTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import quizserver.Store;

public class NotesActivityTest extends RecordsTestBase {

    /**
     * Checks membership while holding the store's monitor, so the check sees the list as the
     * delete request left it.
     */
    private static boolean stored(Store.Note n) {
        synchronized (server.store()) {
            return server.store().notes.contains(n);
        }
    }

    /**
     * The tall-screen qualifier keeps both rows and the expanded explanation laid out as children,
     * so row() can find them by their text.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void notesShowQuestionAnswerNoteExplanationAndDelete() {
        Store.Note gone = note(user, 1004, "发起人发布章程");
        Store.Note kept = note(user, 1001, "四个阶段");
        NotesActivity a = launch(NotesActivity.class);
        RecyclerView list = a.findViewById(R.id.Notes_Recycler);
        waitFor(() -> list.getAdapter() != null && rows(list) == 2);
        assertEquals("复习笔记", text(a.getWindow().getDecorView(), R.id.Include_Title));
        // The row labelled as question 1 holds the note "gone", as its note text below shows.
        View row = row(list, "第1题");
        assertTrue(text(row, R.id.Notes_Message).contains("项目章程应由"));
        assertEquals("示例平台参考答案：B", text(row, R.id.Notes_Answer));
        assertEquals("【学习笔记】：\n发起人发布章程", text(row, R.id.Notes_text));

        TextView parsing = row.findViewById(R.id.Notes_Parsing_Text);
        // Tapping the parsing toggle fetches the explanation asynchronously. For this non-VIP user
        // the fetched text ends in a VIP teaser that carries a link span.
        row.findViewById(R.id.Notes_Parsing).performClick();
        waitFor(() -> parsing.getText().toString().contains("VIP会员"));
        assertTrue(parsing.getText().toString().startsWith("【解析】"));
        ((Spanned) parsing.getText()).getSpans(0, parsing.length(), URLSpan.class)[0].onClick(parsing);
        // Clicking the first URLSpan in the explanation must start the pay screen.
        assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The delete must drop the row from the list and remove exactly that note from the store,
        // leaving the other note stored.
        row.findViewById(R.id.Collection_Delete).performClick();
        waitFor(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(list));
        assertTrue(!stored(gone) && stored(kept));
    }

    @Test
    public void aCaseReferenceAnswerIsShownToVipUsersAlone() {
        // This is a note on a case question. Its reference answer is gated by the user's VIP flag.
        note(user, 2001, "关键路径");
        NotesActivity a = launch(NotesActivity.class);
        RecyclerView list = a.findViewById(R.id.Notes_Recycler);
        waitFor(() -> list.getAdapter() != null && rows(list) == 1);
        String teaser = text(row(list, "第1题"), R.id.Notes_Answer);
        assertTrue(teaser.contains("VIP会员") && !teaser.contains("总工期"));

        // The test sets the flag directly on the store's user object, and the freshly launched
        // screen then receives the full worked answer.
        user.vip = true;
        NotesActivity vip = launch(NotesActivity.class);
        RecyclerView vipList = vip.findViewById(R.id.Notes_Recycler);
        waitFor(() -> vipList.getAdapter() != null && rows(vipList) == 1);
        assertTrue(text(row(vipList, "第1题"), R.id.Notes_Answer).contains("总工期为3+4+5+2=14天"));
    }

    @Test
    public void pagesShowOnlyTheUsersQuestionNotes() {
        Store.Note theirs = note(otherUser("2"), 1001, "别人的笔记");
        // Two notes must never appear on this screen: another user's note and this user's note
        // typed as a lesson note.
        note(user, 1014, "课程笔记").type = "kecheng";   // a lesson's note (lesson 1014)
        int n = 0;
        // n increments on every pass, so only the first eleven questions get a note. For example,
        // the first question gets "笔记1" and the eleventh gets "笔记11".
        for (Store.Question q : server.store().questions) {
            if (n++ < 11) note(user, q.tid, "笔记" + n);
        }
        NotesActivity a = launch(NotesActivity.class);
        RecyclerView list = a.findViewById(R.id.Notes_Recycler);
        // The first page holds ten rows and the second page holds the eleventh. A further scroll
        // must add nothing, which shows the two foreign notes were filtered out.
        waitFor(() -> list.getAdapter() != null && rows(list) == 10);
        scrollToEnd(list);
        waitFor(() -> rows(list) == 11);
        scrollToEnd(list);
        assertEquals(11, rows(list));

        // Deleting another user's note with this user's token must return a nonzero state and
        // leave that note in the store.
        PutModel r = api().DelUserNotes(token(), "" + theirs.id).blockingFirst();
        assertNotEquals(0, r.getState());
        assertTrue(stored(theirs));
    }

    @Test
    public void aPageThatFailedIsAskedAgainFromTheFooter() {
        // Eleven notes make one more than a ten-row page, so a second page is needed.
        for (int i = 0; i < 11; i++) note(user, server.store().questions.get(i).tid, "笔记" + i);
        NotesActivity a = launch(NotesActivity.class);
        RecyclerView list = a.findViewById(R.id.Notes_Recycler);
        waitFor(() -> list.getAdapter() != null && rows(list) == 10);
        // Building a manager with a base URL under "down/" redirects the requests that follow, as
        // used here, so the next-page request fails and the footer shows its retry text.
        new RetrofitServiceManager(server.base() + "down/");
        try {
            scrollToEnd(list);
            waitFor(() -> row(list, "加载失败，请点我重试") != null);
        } finally {
            // The base URL is restored in finally so that a timed-out wait does not leave later
            // requests pointed at the failing path.
            new RetrofitServiceManager(server.base());
        }
        // Tapping the footer asks for page 2 again, this time against the working base URL.
        row(list, "加载失败，请点我重试").performClick();
        waitFor(() -> rows(list) == 11);
    }
}
