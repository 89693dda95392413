/*
 * Tests the SMS login page. The captcha text is read from the fragment by reflection, because the
 * test plays the user who reads it off the image. smsLogin runs the flow in the order it needs:
 * captcha loaded, phone and captcha typed, code requested, code taken from the server store,
 * submit. goneOnceMainStarts then drives the main looper until the login starts Main. The other
 * login tests reuse these helpers.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.Util.Utils;
import com.lanrozo.ruanquestion.polyvapp.PolyvCloudClassApp;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class DXFragmentTest extends AppTestBase {

    /** The text of the captcha image the holder shows (what the user reads off the image). */
    public static String captcha(Object holder) {
        // Reads the private field imageCode. Any reflection failure becomes an AssertionError, so
        // the test fails instead of carrying on with a null.
        try {
            Field f = holder.getClass().getDeclaredField("imageCode");
            f.setAccessible(true);
            return (String) f.get(holder);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first DXFragment the login page has attached. If none is attached, it fails at
     * once rather than returning null.
     */
    static DXFragment dx(LoginActivity login) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof DXFragment) return (DXFragment) f;
        }
        throw new AssertionError("no DXFragment");
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** Logs in on the SMS page: captcha, the code sendsms sent, submit. */
    public static void smsLogin(LoginActivity login, String phone) {
        DXFragment dx = dx(login);
        // The captcha loads asynchronously, and typing before it is known would send an empty or
        // stale value.
        waitFor(() -> captcha(dx) != null);
        type(login, R.id.login_Phone, phone);
        type(login, R.id.login_code_edit, captcha(dx));
        login.findViewById(R.id.login_code_but).performClick();
        // The SMS code exists only after the server accepts the captcha and answers, so the code
        // is read only once this toast shows. String.valueOf keeps a missing toast from throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
        type(login, R.id.login_code, server.store().smsCode(phone, "6"));
        login.findViewById(R.id.login_Submits).performClick();
    }

    /** Runs the main looper a task at a time until the login starts Main, then destroys the finished page. */
    static void goneOnceMainStarts(LoginActivity login) {
        // Allows 10 seconds. Running one task at a time stops as soon as an activity start is
        // queued, instead of draining the looper past it.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(app()).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The login page has already called finish, so destroying it here completes its lifecycle
        // before the assertions.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(login);
    }

    @Test
    public void captchaComesFromServerAndTapReloadsIt() {
        LoginActivity login = LoginActivityTest.openFromChoice();
        DXFragment dx = dx(login);
        ImageView image = login.findViewById(R.id.login_code_image);
        waitFor(() -> captcha(dx) != null && image.getDrawable() != null);
        String first = captcha(dx);
        // The server's captcha is four characters long. The reload check below waits for a
        // different value, not for a new length.
        assertEquals(4, first.length());

        image.performClick();
        waitFor(() -> !first.equals(captcha(dx)));
        assertNotEquals(first, captcha(dx));
    }

    @Test
    public void codeSentBySendsmsLogsIn() {
        // Both are cleared first, so the wait at the end proves the login itself set the read
        // token and the application.
        Utils.readtoken = "";
        PolyvCloudClassApp.application = null;
        LoginActivity login = LoginActivityTest.openFromChoice();
        smsLogin(login, "13900139000");
        goneOnceMainStarts(login);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("zhangsan", Utils.getLoginModel(app()).getUsername());
        assertTrue(login.isFinishing());
        waitFor(() -> "local-read-token".equals(Utils.readtoken) && PolyvCloudClassApp.application != null);
    }

    @Test
    public void wrongCaptchaOrCodeIsRefused() {
        LoginActivity login = LoginActivityTest.openFromChoice();
        DXFragment dx = dx(login);
        waitFor(() -> captcha(dx) != null);
        type(login, R.id.login_Phone, "13900139000");
        type(login, R.id.login_code_edit, "0000");
        login.findViewById(R.id.login_code_but).performClick();
        // This toast is checked without waiting: a wrong captcha is refused on the device, both
        // for sending the code and for submitting, before any request.
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_Submits).performClick();
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());

        // With the right captcha the wrong code "1" reaches the server. Its refusal arrives
        // asynchronously, so this one is waited for. No activity is started and no login model is
        // stored.
        type(login, R.id.login_code_edit, captcha(dx));
        type(login, R.id.login_code, "1");
        login.findViewById(R.id.login_Submits).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(Utils.getLoginModel(app()));
    }
}
