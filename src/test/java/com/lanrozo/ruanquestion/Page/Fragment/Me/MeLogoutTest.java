/*
 * Checks logout from the Me tab of the main screen. A helper logs a user in, selects tab 4 and
 * clicks one row of the Me list. The test then works through the confirm dialog that the click
 * raises. Cancelling must close the dialog and keep the stored login. Clicking the row again and
 * confirming must start WeiXinLoginActivity, finish MainActivity and clear the stored login model.
 * The helper is public and static, so other test classes can call it.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin.WeiXinLoginActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.Util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MeLogoutTest extends AppTestBase {

    /** Logs the user in, opens Main's Me tab and taps the row of the Me list. */
    public static MainActivity tapMeRow(String user, String pass, int position) {
        loginAs(user, pass);
        MainActivity main = launch(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.Main_TabLayout)).getTabAt(4).select();
        RecyclerView list = main.findViewById(R.id.Me_Recycler);
        // A one-element array lets the lambda assign the holder, since a lambda may only capture
        // effectively final locals.
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        // findViewHolderForAdapterPosition gives null until the list has laid out that row, so
        // this polls until the row exists.
        waitFor(() -> (row[0] = list.findViewHolderForAdapterPosition(position)) != null);
        row[0].itemView.performClick();
        return main;
    }

    @Test
    public void lastRowAsksThenRemovesTheUserAndGoesToLoginChoice() {
        // The test name takes row 7 to be the last row. The helper returns with that row's confirm
        // dialog open.
        MainActivity main = tapMeRow("test", "123456", 7);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录？", ((TextView) ask.findViewById(R.id.MSGDialog_Message)).getText().toString());
        ask.findViewById(R.id.MSGDialog_Cancel).performClick();
        assertFalse(ask.isShowing());
        // After cancelling, the stored login model must still be there.
        assertNotNull(Utils.getLoginModel(app()));

        RecyclerView list = main.findViewById(R.id.Me_Recycler);
        // The row was already bound by the helper's wait, so its holder is read here without
        // polling again.
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.MSGDialog_Confirm).performClick();
        assertEquals(WeiXinLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Confirming clears the stored login, so the model reads back as null.
        assertNull(Utils.getLoginModel(app()));
    }
}
