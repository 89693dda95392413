/*
 * Checks the web page screen as reached from the Me tab. Row 5 of the Me list starts it, and the
 * test launches it with that started intent. It then asserts that the handed address was loaded
 * with JavaScript on, that a followed link is handled inside the same WebView, and that the header
 * image finishes the screen.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.WebPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.R;

import org.junit.Test;

public class WebPageActivityTest extends AppTestBase {

    @Test
    public void loadsTheHandedPageKeepsItsLinksAndBackCloses() {
        loginAs("test", "123456");
        MainActivity main = launch(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.Main_TabLayout)).getTabAt(4).select();
        settle();
        RecyclerView me = main.findViewById(R.id.Me_Recycler);
        // The holder stays null until the list has bound row 5 after the tab switch, so clicking
        // before the wait passes would throw.
        waitFor(() -> me.findViewHolderForAdapterPosition(5) != null);
        me.findViewHolderForAdapterPosition(5).itemView.performClick();
        WebPageActivity page = launch(WebPageActivity.class, nextStarted());

        WebView web = page.findViewById(R.id.WebPage_WebView);
        assertEquals("https://www.app.example/news/agreement.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Returning true means the client handled the link itself, and the next assertion shows it
        // did so by loading the link into this same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.app.example/news/privacy.html"));
        assertEquals("https://www.app.example/news/privacy.html", shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.Include_Image).performClick();
        assertTrue(page.isFinishing());
    }
}
