/*
 * Checks the Me tab, tab 4 of Main. The header shows the logged-in user, and the message row shows
 * the two latest messages and opens one in DetailedActivity. The other rows and the shortcut icons
 * start their screens, and the video course entry appears only for a VIP user. me() logs in, opens
 * Main and selects the tab. row() waits until a list row is bound, because the list is laid out
 * only after the tab switch.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Page.Avtivity.Collection.CollectionActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.ErrorRecord.ErrorRecordActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Message.Detailed.DetailedActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Message.MessageActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Notes.NotesActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Order.OrderActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.PayActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.PracticeRecords.PracticeRecordsActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Video.VideoListA;
import com.lanrozo.ruanquestion.Page.Avtivity.WebPage.WebPageActivity;
import com.lanrozo.ruanquestion.R;

import org.junit.Test;

public class MeFragmentTest extends AppTestBase {

    /** Main with the Me tab selected, for the user. */
    static MainActivity me(String user, String pass) {
        // Logging in before launch makes Main read this user when it starts.
        loginAs(user, pass);
        MainActivity main = launch(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.Main_TabLayout)).getTabAt(4).select();
        // settle lets the tab switch and the fragment's loading run before callers look up views.
        settle();
        return main;
    }

    /** The row of the Me list, once laid out. */
    static View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.Me_Recycler);
        RecyclerView.ViewHolder[] h = new RecyclerView.ViewHolder[1];
        // The array carries the found holder out of the lambda; the holder stays null until the
        // list has bound that position.
        waitFor(() -> (h[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return h[0].itemView;
    }

    /**
     * Checks only the class of the started screen; these screens get no extras worth checking.
     */
    private static void assertOpens(Class<?> screen) {
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Each link row starts WebPageActivity with its address under "key" in the "KEY" bundle.
     */
    private static void assertOpensPage(String url) {
        Intent web = nextStarted();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getBundleExtra("KEY").getString("key"));
    }

    @Test
    public void headerShowsTheUserAndTheLatestTwoMessagesOpenOne() {
        MainActivity main = me("test", "123456");
        assertEquals("test", text(main.getWindow().getDecorView(), R.id.Me_Name));
        assertEquals("信息系统项目管理师", text(main.getWindow().getDecorView(), R.id.Me_UserTarget));
        assertEquals("普通会员", text(main.getWindow().getDecorView(), R.id.Me_UserIdentity));
        // The avatar is set asynchronously, so the test waits for a drawable before going on.
        waitFor(() -> ((ImageView) main.findViewById(R.id.Me_Image)).getDrawable() != null);
        // A normal user does not get the video course entry at all.
        assertEquals(View.GONE, main.findViewById(R.id.Me_other_item0).getVisibility());

        View messages = row(main, 0);
        // The messages arrive after the row is bound; waiting on the first text avoids reading
        // empty views.
        waitFor(() -> text(messages, R.id.Me_Recycler_Message1).length() > 0);
        // The first pair carries the later of the two dates, so the newest message is shown on
        // top.
        assertEquals("新增案例分析真题", text(messages, R.id.Me_Recycler_Message1));
        assertEquals("2024-09-20 15:00:00", text(messages, R.id.Me_Recycler_Date1));
        assertEquals("下半年考试报名提醒", text(messages, R.id.Me_Recycler_Message2));
        assertEquals("2024-09-10 10:30:00", text(messages, R.id.Me_Recycler_Date2));
        messages.findViewById(R.id.Me_Recycler_Message2).performClick();
        Intent open = nextStarted();
        assertEquals(DetailedActivity.class.getName(), open.getComponent().getClassName());
        // Launching with that intent shows DetailedActivity loads the message it was handed,
        // judged by its title.
        DetailedActivity detail = launch(DetailedActivity.class, open);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.Message_Content_Title).length() > 0);
        assertEquals("下半年考试报名提醒", text(detail.getWindow().getDecorView(), R.id.Message_Content_Title));
    }

    @Test
    public void rowsAndShortcutsOpenTheirScreens() {
        MainActivity main = me("test", "123456");
        // Row 0 is the message row, and its asdas2 view opens the full message list; rows 1 and 3
        // are not tapped.
        row(main, 0).findViewById(R.id.asdas2).performClick();
        assertOpens(MessageActivity.class);
        row(main, 2).performClick();
        assertOpens(OrderActivity.class);
        row(main, 4).performClick();
        assertOpensPage("https://m.app.example/yinsi.html");
        row(main, 5).performClick();
        assertOpensPage("https://www.app.example/news/agreement.html");
        row(main, 6).performClick();
        assertOpensPage("https://m.app.example/zhuxiao.html");

        main.findViewById(R.id.Me_other_item1).performClick();
        Intent records = nextStarted();
        assertEquals(PracticeRecordsActivity.class.getName(), records.getComponent().getClassName());
        // The default of -1 proves the key is present and holds 0, not just missing.
        assertEquals(0, records.getBundleExtra("KEY").getInt("key", -1));
        main.findViewById(R.id.Me_other_item2).performClick();
        assertOpens(ErrorRecordActivity.class);
        main.findViewById(R.id.Me_other_item3).performClick();
        assertOpens(CollectionActivity.class);
        main.findViewById(R.id.Me_other_item4).performClick();
        assertOpens(NotesActivity.class);
        main.findViewById(R.id.Me_VipUp).performClick();
        assertOpens(PayActivity.class);
    }

    @Test
    public void videoCoursesShowOnlyWithCourseRight() {
        // The flag is set on the server before login so the header and entry read a VIP; finally
        // resets it so other tests see a normal "zhangsan".
        server.store().user("zhangsan").vip = true;
        try {
            MainActivity main = me("zhangsan", "abc123");
            assertEquals("VIP会员", text(main.getWindow().getDecorView(), R.id.Me_UserIdentity));
            // The same entry that is GONE for "test" is visible for a VIP and opens VideoListA.
            assertEquals(View.VISIBLE, main.findViewById(R.id.Me_other_item0).getVisibility());
            main.findViewById(R.id.Me_other_item0).performClick();
            assertOpens(VideoListA.class);
        } finally {
            server.store().user("zhangsan").vip = false;
        }
    }
}
