/*
 * Drives the search screen end to end, logged in as the user that userName returns. It opens
 * search from the home screen's search button and checks three cases. Whitespace-only input is
 * refused with a toast. A keyword lists exactly two hits, and clicking the first one starts a web
 * page whose served HTML holds the question and its answer. A keyword with no matches leaves a
 * single placeholder row.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.WebPage.WebPageActivity;
import com.lanrozo.ruanquestion.PracticeTestBase;
import com.lanrozo.ruanquestion.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SearchActivityTest extends PracticeTestBase {

    @Override
    protected String userName() {
        return "sousuo";
    }

    /**
     * Types the text, then submits it with one Enter key-down event; no key-up follows, so each
     * search below goes through the field's key handling.
     */
    private static void enter(EditText input, String text) {
        input.setText(text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchFromHomeRefusesEmptyInputListsHitsAndOpensOne() throws Exception {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.Home_Search).performClick();
        // The intent that the home button's click started is relaunched here, so the search screen
        // gets the same extras the app gave it.
        SearchActivity search = launch(SearchActivity.class, nextStarted());
        EditText input = search.findViewById(R.id.Search_EditText);
        RecyclerView hits = search.findViewById(R.id.Search_RecyclerView);

        enter(input, "   ");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        enter(input, "关键路径");
        // Results arrive asynchronously, so the wait needs both an adapter and exactly two
        // laid-out rows before any row is read.
        waitFor(() -> hits.getAdapter() != null && hits.getChildCount() == 2);
        assertTrue(text(hits.getChildAt(0), R.id.Search_Message).startsWith("关键路径上活动的总浮动时间"));
        assertEquals("来源：示例平台", text(hits.getChildAt(0), R.id.Search_Source));
        assertTrue(text(hits.getChildAt(1), R.id.Search_Message).contains("请给出该项目的关键路径和总工期"));

        hits.getChildAt(0).findViewById(R.id.Search_Message).performClick();
        Intent page = nextStarted();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        // The page address travels in the KEY bundle under key; fetching it checks that the server
        // really serves the clicked hit's content.
        try (InputStream in = new URL(page.getBundleExtra("KEY").getString("key")).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("关键路径上活动的总浮动时间") && html.contains("参考答案：A"));
        }

        enter(input, "区块链");
        // A keyword with no hits still fills the list, with one row holding only the placeholder
        // text.
        waitFor(() -> texts(hits).equals(java.util.Collections.singletonList("暂无数据")));
    }
}
