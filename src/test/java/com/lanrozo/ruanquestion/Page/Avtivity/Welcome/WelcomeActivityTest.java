/*
 * Drives the first-start screen through its branches. A first start shows the agreement dialog.
 * Decline and accept are stored under "key" in the "One" preferences. Accept leads to a permission
 * request with code 100 and then a boot to the login choice. A later start that finds a stored
 * choice goes straight on to MainActivity, or stays put when the server reports maintenance. Tests
 * that change the SDK level or the server's maintenance text restore them in finally blocks, so
 * later tests see the defaults.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.WebPage.WebPageActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin.WeiXinLoginActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class WelcomeActivityTest extends AppTestBase {
    /**
     * The two runtime permissions handed back in the permission result; granting both up front
     * lets the later-start tests pass the permission check without a request.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Reads the stored agreement choice with "2" as the default, so a decline that stores nothing
     * reads the same as one that stores "2"; accept reads "1".
     */
    private static Object accepted() {
        return new SharedPreferencesHelper(app(), "One").getSharedPreference("key", "2");
    }

    @Test
    public void firstStartShowsAgreementWhoseLinksOpenAndDeclineCloses() {
        WelcomeActivity activity = launch(WelcomeActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户协议和隐私政策", ((TextView) dialog.findViewById(R.id.MSGDialog_Title)).getText().toString());

        TextView message = dialog.findViewById(R.id.MSGDialog_Message);
        // The message is a Spanned carrying exactly two ClickableSpan links; the first starts the
        // web page with its address under "key" in the "KEY" bundle.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(message);
        Intent web = nextStarted();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.app.example/yinsi.html", web.getBundleExtra("KEY").getString("key"));

        ((TextView) dialog.findViewById(R.id.MSGDialog_Cancel)).performClick();
        // The cancel tap both dismisses the dialog and finishes the activity, so a declined first
        // start ends the app flow here.
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals("2", accepted());
    }

    @Test
    public void acceptStoresChoiceAsksPermissionsThenBootsToLoginChoice() {
        WelcomeActivity activity = launch(WelcomeActivity.class);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.MSGDialog_Confirm)).performClick();
        assertEquals("1", accepted());
        // Accepting does not move on yet; it asks for permissions with request code 100, and the
        // boot continues only when the result below arrives.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app()).grantPermissions(PERMISSIONS);
        // The result is delivered by hand with the same code 100 and both grants, after the shadow
        // app has been told the permissions are held.
        activity.onRequestPermissionsResult(100, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent next = nextStarted();
        assertEquals(WeiXinLoginActivity.class.getName(), next.getComponent().getClassName());
        // After the boot, the PublicClass and WeChat_img preferences hold data from the test
        // server; the image entry is server.base() plus the relative path.
        assertNotNull(new SharedPreferencesHelper(app(), "PublicClass").getBase64("PublicClass"));
        assertEquals(server.base() + "img/wechat.png",
                new SharedPreferencesHelper(app(), "WeChat_img").getSharedPreference("WeChat_img", ""));
    }

    @Test
    public void acceptBeforeRuntimePermissionsGoesOnOnce() throws Exception {
        launch(WelcomeActivity.class);
        int sdk = Build.VERSION.SDK_INT;
        // LOLLIPOP_MR1 is API 22, below runtime permissions, so accept goes straight on without a
        // request; finally restores the real SDK_INT even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.MSGDialog_Confirm)).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(WeiXinLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Gives any delayed step a second and drains the main looper; a second started screen here
        // would mean the boot ran twice.
        Thread.sleep(1000);
        settle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void laterStartWithStoredUserSkipsDialogAndGoesToMain() {
        // Storing "1" stands for an earlier accept, so no dialog appears, and with a stored login
        // the boot goes to MainActivity.
        new SharedPreferencesHelper(app(), "One").put("key", "1");
        shadowOf(app()).grantPermissions(PERMISSIONS);
        loginAs("test", "123456");
        launch(WelcomeActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusedBootShowsMessageAndStays() {
        new SharedPreferencesHelper(app(), "One").put("key", "1");
        shadowOf(app()).grantPermissions(PERMISSIONS);
        // With a maintenance text set on the server, the boot refuses and shows that text as a
        // toast.
        server.store().settings.maintenance = "系统维护中";
        try {
            WelcomeActivity activity = launch(WelcomeActivity.class);
            waitFor(() -> "系统维护中".equals(ShadowToast.getTextOfLatestToast()));
            try {
                // Gives any delayed start 2.5 seconds before settling, so the null check below
                // proves nothing was started rather than nothing started yet.
                Thread.sleep(2500);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of letting it pass without the wait.
                throw new AssertionError(e);
            }
            settle();
            assertNull(shadowOf(app()).getNextStartedActivity());
            assertFalse(activity.isFinishing());
        } finally {
            // Cleared in finally so a failed assertion cannot leave the server in maintenance for
            // later tests.
            server.store().settings.maintenance = null;
        }
    }
}
