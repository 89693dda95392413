/*
 * Tests of the change-password screen against the quiz server. Each test adds a throwaway user
 * through TestUsers and removes it in finally. submit fills the old, new and confirm fields and
 * taps submit. loginState calls the Login API directly with the MD5 of a password, and the asserts
 * show 0 for an accepted login and 1 for a refused one.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.PassUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Login.LoginActivity;
import com.lanrozo.ruanquestion.Page.Fragment.Me.MeLogoutTest;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.TestUsers;
import com.lanrozo.ruanquestion.Util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import quizserver.Store;

public class PassUpdateActivityTest extends AppTestBase {

    private static PassUpdateActivity submit(PassUpdateActivity screen, String old, String pass, String confirm) {
        ((EditText) screen.findViewById(R.id.PassUpdate1)).setText(old);
        ((EditText) screen.findViewById(R.id.PassUpdate2)).setText(pass);
        ((EditText) screen.findViewById(R.id.PassUpdate3)).setText(confirm);
        screen.findViewById(R.id.PassUpdate_Submit).performClick();
        return screen;
    }

    /**
     * Blocks on the first response, so the result reflects the server's stored password at that
     * moment.
     */
    private static int loginState(String user, String pass) {
        return RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .Login(user, Utils.toMD5(pass), Utils.code).blockingFirst().getState();
    }

    @Test
    public void accountRowChangesPasswordLogsOutAndNewPasswordLogsIn() {
        Store.User u = TestUsers.add(server, "pw9", "13600136019", "old123");
        try {
            // Logs in as the new user, opens Me and taps row 1, which starts the password screen.
            MeLogoutTest.tapMeRow("pw9", "old123", 1);
            PassUpdateActivity screen = launch(PassUpdateActivity.class, nextStarted());
            submit(screen, "old123", "new456", "new456");
            Intent login = nextStarted();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // Masking keeps only the two flags, so any other flag on the Intent does not affect
            // the check. Both flags must be set so the login screen starts with the old task
            // cleared.
            int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            assertEquals(clear, login.getFlags() & clear);
            assertEquals("修改密码成功请重新登录", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
            // A successful change also clears the saved login model.
            assertNull(Utils.getLoginModel(app()));
            // After the change, only the new password is accepted.
            assertEquals(0, loginState("pw9", "new456"));
            assertEquals(1, loginState("pw9", "old123"));
        } finally {
            TestUsers.remove(server, u);
        }
    }

    @Test
    public void mismatchOrWrongOldPasswordChangesNothing() {
        Store.User u = TestUsers.add(server, "pw9b", "13600136029", "old123");
        try {
            loginAs("pw9b", "old123");
            // A mismatched confirmation is caught on the device before any request is sent, so the
            // toast is checked without waiting.
            PassUpdateActivity screen = submit(launch(PassUpdateActivity.class), "old123", "new456", "new457");
            assertEquals("新密码不一致！", ShadowToast.getTextOfLatestToast());
            submit(screen, "old124", "new456", "new456");
            // A wrong old password is only found by the server, so the test waits for the toast.
            waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(screen.isFinishing());
            assertNotNull(Utils.getLoginModel(app()));
            // The server keeps the MD5 of the password, and it must still match the old one.
            assertEquals(Utils.toMD5("old123"), u.password);
        } finally {
            TestUsers.remove(server, u);
        }
    }
}
