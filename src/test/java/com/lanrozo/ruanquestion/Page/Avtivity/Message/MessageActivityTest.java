/*
 * Tests the message list opened from the Me tab. After logging in, the test selects tab 4 and taps
 * the first Me row to get the started intent. It then checks the title, the newest-first order and
 * the fields of the first row. Tapping that row opens a detail page that loads the same message.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Message.Detailed.DetailedActivity;
import com.lanrozo.ruanquestion.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MessageActivityTest extends AppTestBase {

    /** The titles of the messages on screen, once they arrived. */
    private static List<String> titles(MessageActivity screen) {
        RecyclerView list = screen.findViewById(R.id.Message_Recycler);
        // Messages arrive asynchronously, so the titles are read only once rows are laid out. Only
        // rows currently attached as children are collected.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.Message_Recycler_Title)).getText().toString());
        }
        return out;
    }

    @Test
    public void listsTheUsersMessagesNewestFirstAndOpensOne() {
        loginAs("test", "123456");
        MainActivity main = launch(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.Main_TabLayout)).getTabAt(4).select();
        settle();
        RecyclerView me = main.findViewById(R.id.Me_Recycler);
        waitFor(() -> me.findViewHolderForAdapterPosition(0) != null);
        me.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.asdas2).performClick();
        MessageActivity screen = launch(MessageActivity.class, nextStarted());

        assertEquals("会员消息", ((TextView) screen.findViewById(R.id.Include_Title)).getText().toString());
        assertEquals(List.of("新增案例分析真题", "下半年考试报名提醒", "欢迎使用题库"), titles(screen));
        // The adapter's count equals the three rows on screen, so the list holds no more messages
        // than are shown.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.Message_Recycler)).getAdapter().getItemCount());
        View first = ((RecyclerView) screen.findViewById(R.id.Message_Recycler)).getChildAt(0);
        assertEquals("来源：示例平台", ((TextView) first.findViewById(R.id.Message_Recycler_Label)).getText().toString());
        assertEquals("2024-09-20 15:00:00", ((TextView) first.findViewById(R.id.Message_Recycler_Date)).getText().toString());

        first.performClick();
        DetailedActivity detail = launch(DetailedActivity.class, nextStarted());
        TextView title = detail.findViewById(R.id.Message_Content_Title);
        // The detail loads after launch, so the title is checked only once it is filled.
        waitFor(() -> title.length() > 0);
        assertEquals("新增案例分析真题", title.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.Message_Content_Message)).getText().toString()
                .contains("题库新增一套案例分析真题"));
    }
}
