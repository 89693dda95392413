/*
 * Robolectric tests of the favourites screen, built on a records base class that seeds favourites
 * for the signed-in user and another user. The first test checks a favourite row's question and
 * answer line, the explanation teaser and its pay link, the note and comment panel, and removal
 * through the answer line's right-hand picture. The second checks that a case question's reference
 * answer is hidden without VIP. The third checks that the list pages ten rows at a time and that
 * the server refuses to delete another user's favourite. The own() helper reads the store
 * directly, so the tests compare the screen against server state.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.PayActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.RecordsTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import quizserver.Store;

public class CollectionActivityTest extends RecordsTestBase {

    /** The question ids of the user's favourites, notes ("N" + tid + text) or comments ("C" + tid + text). */
    private static List<String> own(Store.User u) {
        List<String> out = new ArrayList<>();
        // All three lists are read under the store's lock so the snapshot is taken in one pass.
        synchronized (server.store()) {
            // Entries come in list order: favourites, then notes, then comments, as the expected
            // list in the first test relies on.
            for (Store.Favourite f : server.store().favourites) if (f.user.equals(u.username)) out.add("" + f.tid);
            for (Store.Note n : server.store().notes) if (n.user.equals(u.username)) out.add("N" + n.tid + n.text);
            for (Store.Comment c : server.store().comments) if (c.user.equals(u.username)) out.add("C" + c.tid + c.content);
        }
        return out;
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void favouritesShowExplanationTakeNotesAndComments() {
        // Question 1004 is favourited first and appears as row "第 1 题"; the note and comment later
        // land on 1004.
        favourite(user, 1004);
        favourite(user, 1001);
        CollectionActivity a = launch(CollectionActivity.class);
        RecyclerView list = a.findViewById(R.id.Collection_RecyclerView);
        waitFor(() -> list.getAdapter() != null && rows(list) == 2);
        assertEquals("试题收藏", text(a.getWindow().getDecorView(), R.id.Include_Title));
        View row = row(list, "第 1 题");
        assertTrue(text(row, R.id.Collection_Message).contains("项目章程应由"));
        assertEquals("示例平台参考答案:B", text(row, R.id.Collection_Delete));

        // explanation: a user without VIP gets the teaser, whose link opens the payment page
        TextView parsing = row.findViewById(R.id.Collection_Parsing_Text);
        row.findViewById(R.id.Collection_Parsing).performClick();
        waitFor(() -> parsing.getText().toString().contains("VIP会员"));
        assertTrue(parsing.getText().toString().startsWith("【解析】"));
        // The explanation is fetched on the first tap, and the toast confirms the load.
        assertEquals("解析加载成功", ShadowToast.getTextOfLatestToast());
        ((Spanned) parsing.getText()).getSpans(0, parsing.length(), URLSpan.class)[0].onClick(parsing);
        assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A second tap on the same control hides the explanation again.
        row.findViewById(R.id.Collection_Parsing).performClick();
        assertEquals(View.GONE, parsing.getVisibility());

        // the panel: ticked saves a note, unticked a comment
        ((EditText) row.findViewById(R.id.Add_EditText)).setText("章程由发起人发布");
        ((CheckBox) row.findViewById(R.id.Add_CheckBox)).setChecked(true);
        row.findViewById(R.id.Add_Submit).performClick();
        waitFor(() -> "添加笔记成功".equals(ShadowToast.getTextOfLatestToast()));
        ((CheckBox) row.findViewById(R.id.Add_CheckBox)).setChecked(false);
        row.findViewById(R.id.Add_Submit).performClick();
        waitFor(() -> "添加评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The text saved with the box ticked is a note, and the same text saved unticked is a
        // comment, both on 1004.
        assertEquals(List.of("1004", "1001", "N1004章程由发起人发布", "C1004章程由发起人发布"), own(user));

        // remove: the right-hand picture of the answer line
        tapRightPicture(row.findViewById(R.id.Collection_Delete));
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Removing 1004 leaves one row, and 1001 becomes the user's only favourite.
        assertEquals(1, rows(list));
        assertEquals("1001", own(user).get(0));
        assertFalse(own(user).contains("1004"));
    }

    @Test
    public void aCaseReferenceAnswerIsNotShownWithoutVip() {
        favourite(user, 2001);
        CollectionActivity a = launch(CollectionActivity.class);
        RecyclerView list = a.findViewById(R.id.Collection_RecyclerView);
        waitFor(() -> list.getAdapter() != null && rows(list) == 1);
        String answer = text(row(list, "第 1 题"), R.id.Collection_Delete);
        // The answer line shows the VIP notice instead of the reference text.
        assertTrue(answer.contains("VIP会员") && !answer.contains("总工期"));
    }

    @Test
    public void pagesShowOnlyTheUsersOwnAndOthersCannotBeRemoved() {
        Store.User other = otherUser("2");
        Store.Favourite theirs = favourite(other, 1014);
        int n = 0;
        for (Store.Question q : server.store().questions) {
            // Favourites the first twelve stored questions; n counts every question, so later ones
            // are skipped.
            if (n++ < 12) favourite(user, q.tid);
        }
        CollectionActivity a = launch(CollectionActivity.class);
        RecyclerView list = a.findViewById(R.id.Collection_RecyclerView);
        // The first load shows ten rows; scrolling to the end loads the last two, and a second
        // scroll adds none.
        waitFor(() -> list.getAdapter() != null && rows(list) == 10);
        scrollToEnd(list);
        waitFor(() -> rows(list) == 12);
        scrollToEnd(list);
        assertEquals(12, rows(list));

        // Deleting the other user's favourite with this user's token returns a nonzero state, and
        // the favourite remains.
        PutModel r = api().DelUserFavorite(token(), "" + theirs.id).blockingFirst();
        assertNotEquals(0, r.getState());
        assertEquals(List.of("1014"), own(other));
    }
}
