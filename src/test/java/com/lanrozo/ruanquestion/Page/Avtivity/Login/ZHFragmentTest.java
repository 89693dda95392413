/*
 * Tests password login on the account tab. typed stores the boot settings so that the tab exists,
 * fills in user and password, and submits. A known user ends on Main with the login stored. Empty
 * fields are refused on the device. A user registered by SMS, who has no password, is refused by
 * the server's login call too. A wrong password leaves the page open and nothing stored.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.TestUsers;
import com.lanrozo.ruanquestion.Util.Utils;
import com.lanrozo.ruanquestion.polyvapp.PolyvCloudClassApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import quizserver.Store;

public class ZHFragmentTest extends AppTestBase {

    private static LoginActivity typed(String user, String pass) {
        LoginActivityTest.storeBootSettings();
        LoginActivity login = LoginActivityTest.openFromChoice();
        ((EditText) login.findViewById(R.id.Login_User)).setText(user);
        ((EditText) login.findViewById(R.id.Login_Pass)).setText(pass);
        login.findViewById(R.id.Login_Submit).performClick();
        return login;
    }

    @Test
    public void knownUserLogsInWithVideoConfigToMain() {
        // Cleared first, so the final wait proves this login set them.
        Utils.readtoken = "";
        PolyvCloudClassApp.application = null;
        LoginActivity login = typed("test", "123456");
        DXFragmentTest.goneOnceMainStarts(login);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("test", Utils.getLoginModel(app()).getUsername());
        assertTrue(login.isFinishing());
        waitFor(() -> "local-read-token".equals(Utils.readtoken) && PolyvCloudClassApp.application != null);
    }

    @Test
    public void emptyOrWrongFieldsAreRefused() {
        LoginActivity login = typed("", "123456");
        // Asserted without waiting because the check runs before any request.
        assertEquals("用户名或密码为空", ShadowToast.getTextOfLatestToast());
        // The toast is cleared so the next assertion cannot pass on this same message; a password
        // of a single space must count as empty too.
        ShadowToast.reset();
        typed("test", " ");
        assertEquals("用户名或密码为空", ShadowToast.getTextOfLatestToast());
        // a user who registered by SMS has no password: an empty one is refused by the server too
        Store.User sms = TestUsers.add(server, "sms9", "13600136039", "");
        try {
            // Calls the API directly, bypassing the page's own empty check, so the server itself
            // must answer with state 1 for an empty password.
            assertEquals(1, api().Login("sms9", "", Utils.code).blockingFirst().getState());
        } finally {
            TestUsers.remove(server, sms);
        }

        login = typed("test", "654321");
        // A wrong password is refused by the server, so the toast arrives asynchronously;
        // afterwards nothing is started or stored and the page stays open.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(Utils.getLoginModel(app()));
        assertFalse(login.isFinishing());
    }
}
