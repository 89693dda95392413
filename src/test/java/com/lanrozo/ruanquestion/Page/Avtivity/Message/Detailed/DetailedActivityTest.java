/*
 * Tests that opening a message that belongs to another user shows the server's refusal, and that
 * the detail page then stays empty.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Message.Detailed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DetailedActivityTest extends AppTestBase {

    @Test
    public void anotherUsersMessageIsRefusedWithTheServersMessage() {
        loginAs("test", "123456");
        Bundle b = new Bundle();
        b.putInt("key", 4);   // zhangsan's own message
        DetailedActivity detail = launch(DetailedActivity.class,
                new Intent(app(), DetailedActivity.class).putExtra("KEY", b));
        // The refusal arrives asynchronously, and the title is never filled.
        waitFor(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) detail.findViewById(R.id.Message_Content_Title)).getText().toString());
    }
}
