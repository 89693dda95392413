/*
 * Tests the chapter list of the error record. Wrong answers are seeded through the base class's
 * error helper for the logged-in user and for one other user before ErrorRecordActivity is
 * launched. The test then checks the rows and counts the list builds, and which intents the row's
 * two buttons start.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.ErrorRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanrozo.ruanquestion.Page.Avtivity.Choose.ChooseActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.ErrorRecordLock.ErrorRecordLockActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.RecordsTestBase;

import org.junit.Test;

public class ErrorRecordActivityTest extends RecordsTestBase {

    @Test
    public void chaptersWithCountsOpenPracticeAndWrongAnswers() {
        error(user, 1001, "A");
        error(user, 1002, "C");
        error(user, 1004, "A");
        // This error belongs to a different user, so it must neither add a row nor raise a count;
        // the assertNull below relies on this.
        error(otherUser("2"), 1006, "A");
        ErrorRecordActivity a = launch(ErrorRecordActivity.class);
        RecyclerView list = a.findViewById(R.id.ErrorRecord_RecyclerView);
        // The list fills asynchronously, so the test waits for both the adapter and exactly two
        // rows: one per chapter of this user's three errors.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        View first = row(list, "信息化发展");
        assertEquals("共2道错题", text(first, R.id.ErrorRecord_Source));
        assertEquals("共1道错题", text(row(list, "项目整体管理"), R.id.ErrorRecord_Source));
        assertNull(row(list, "项目范围管理"));

        // 练习: the chapter's practice (menu 3)
        first.findViewById(R.id.ErrorRecord_Ten).performClick();
        // nextStarted returns the intent that the click asked to start; nothing is actually
        // launched until launch is called with it.
        Intent practice = nextStarted();
        assertEquals(ChooseActivity.class.getName(), practice.getComponent().getClassName());
        Bundle b = practice.getBundleExtra("KEY");
        assertEquals(3, b.getInt("key"));
        assertEquals("1", b.getString("categoryId"));
        assertEquals("章节练习", b.getString("cc"));
        // The practice intent is launched for real to check that it loads. The pager must end with
        // one page for each entry of tids(1).
        ViewPager pager = launch(ChooseActivity.class, practice).findViewById(R.id.Choose_ViewPage);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == tids(1).size());

        // 查看错题: the chapter's wrong answers
        first.findViewById(R.id.ErrorRecord_Lock).performClick();
        Intent wrong = nextStarted();
        assertEquals(ErrorRecordLockActivity.class.getName(), wrong.getComponent().getClassName());
        // The wrong-answer screen receives the chapter's id as an int under "key", while practice
        // above receives it as the string categoryId.
        assertEquals(1, wrong.getBundleExtra("KEY").getInt("key"));
    }
}
