/*
 * Tests the main screen. The five tabs, with their selected and unselected icons, are checked,
 * along with double back to exit. A stored user the server no longer knows is logged out to the
 * login choice. When the server reports a newer version, the update dialog downloads the APK, asks
 * for the install right if it is missing, and hands the file to the installer; a failed write ends
 * with a message. Server settings changed for a test are restored in finally blocks, so other
 * tests see version 1.0 and no mandatory update.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin.WeiXinLoginActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.Util.SDUtils;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.lanrozo.ruanquestion.common.DownloadCircleDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

public class MainActivityTest extends AppTestBase {

    /**
     * Both storage permissions, granted or expected as requested before the update check runs.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static TextView text(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /** The dialog shown last once its title is the one given. */
    private static Dialog dialogTitled(String title) {
        // The one-element array lets the waiting lambda store the dialog it found. The wait ends
        // only when the latest dialog is showing and has the given title, so an earlier dialog is
        // skipped.
        Dialog[] d = new Dialog[1];
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && d[0].findViewById(R.id.tv_title) != null && title.equals(text(d[0], R.id.tv_title).getText().toString()));
        return d[0];
    }

    @Test
    public void tabsSwitchPagesWithTheirIconsAndBackTwiceExits() {
        loginAs("test", "123456");
        MainActivity main = launch(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.Main_TabLayout);
        ViewPager pager = main.findViewById(R.id.Main_ViewPager);
        String[] names = {"首页", "综合知识", "案例分析", "学习评估", "我的"};
        int[] on = {R.mipmap.home1, R.mipmap.comprehensive1, R.mipmap.analysis1, R.mipmap.assessment1, R.mipmap.me1};
        int[] off = {R.mipmap.home, R.mipmap.comprehensive, R.mipmap.analysis, R.mipmap.assessment, R.mipmap.me};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
            // Only tab 0 starts selected, so it alone shows its "1" icon.
            assertEquals(i == 0 ? on[0] : off[i], shadowOf(tabs.getTabAt(i).getIcon()).getCreatedFromResId());
        }
        // The order makes every switch come from a different previous tab. The check that the icon
        // reverts therefore covers each tab.
        for (int i : new int[]{3, 1, 4, 2, 0}) {
            int before = pager.getCurrentItem();
            tabs.getTabAt(i).select();
            settle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(on[i], shadowOf(tabs.getTabAt(i).getIcon()).getCreatedFromResId());
            assertEquals(off[before], shadowOf(tabs.getTabAt(before).getIcon()).getCreatedFromResId());
        }

        main.onBackPressed();
        // The first back press only shows this toast and leaves the screen open; the second one
        // finishes it.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void userTheServerNoLongerKnowsIsLoggedOutToLoginChoice() {
        // The token is one the server does not know for this user, so Main must treat the stored
        // login as stale.
        LoginModel stale = new Gson().fromJson("{\"token\":\"replaced\",\"username\":\"test\",\"sf\":\"普通会员\"}", LoginModel.class);
        new SharedPreferencesHelper(app(), "User").putBase64("user", stale);
        MainActivity main = launch(MainActivity.class);
        assertEquals(WeiXinLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("用户信息变更请重新登录", ShadowToast.getTextOfLatestToast());
        // Besides leaving for the login choice, the stored user is cleared, so the next start does
        // not repeat this.
        assertNull(new SharedPreferencesHelper(app(), "User").getBase64("user"));
    }

    @Test
    public void newerVersionDownloadsTheApkAndAsksToInstallItOrSaysTheDownloadFailed() throws Exception {
        // Any version newer than the app's makes Main offer an update; the finally block sets it
        // back to 1.0.
        server.store().settings.newVersion = "9.9";
        try {
            shadowOf(app()).grantPermissions(STORAGE);
            loginAs("test", "123456");
            MainActivity main = launch(MainActivity.class);
            Dialog update = dialogTitled("发现新版本");
            assertEquals("更新内容：\n修复已知问题", text(update, R.id.tv_content).getText().toString());
            assertEquals("下次再说", text(update, R.id.tv_cancel).getText().toString());
            assertEquals(View.VISIBLE, text(update, R.id.tv_cancel).getVisibility());
            // An optional update can be put off: the cancel button is visible and the dialog is
            // cancelable.
            assertTrue(shadowOf(update).isCancelable());

            text(update, R.id.tv_confirm).performClick();
            assertFalse(update.isShowing());
            Dialog progress = ShadowDialog.getLatestDialog();
            // Confirming swaps the update dialog for the download progress dialog.
            assertTrue(progress instanceof DownloadCircleDialog && progress.isShowing());
            // no right to install unknown apps yet: the app asks for it
            Dialog ask = dialogTitled("安装APK");
            // When the download ends, the progress dialog closes showing 100% and the done
            // message. The install right is still missing, so the app then asks for it.
            assertFalse(progress.isShowing());
            assertEquals("100%", text(progress, R.id.DownloadCircle_Percent).getText().toString());
            assertEquals("下载完成！", text(progress, R.id.DownloadCircle_Msg).getText().toString());
            byte[] served;
            try (InputStream in = new URL(server.base() + "app/app.apk").openStream()) {
                served = in.readAllBytes();
            }
            // The saved file must match, byte for byte, what the server serves at app/app.apk.
            assertArrayEquals(served, Files.readAllBytes(Paths.get(SDUtils.getDownloadPath() + "ruanQuestion.apk")));
            text(ask, R.id.tv_confirm).performClick();
            // The settings screen is started for a result, so the test can feed a result back
            // below.
            Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
            assertEquals("package:com.lanrozo.ruanquestion", settings.getDataString());

            // the user allows it and comes back: the apk is handed to the installer
            shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
            // Once the right is granted and RESULT_OK arrives, the app starts the installer with
            // the APK's FileProvider URI.
            shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
            Intent install = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getDataString().startsWith("content://com.lanrozo.ruanquestion.fileprovider/"));
            assertTrue(install.getDataString().endsWith("/ruanQuestion.apk"));

            // a later try finds a folder where the apk goes: the download fails
            File apk = new File(SDUtils.getDownloadPath() + "ruanQuestion.apk");
            // Replacing the file with a directory of the same path makes the next download fail
            // when it writes.
            assertTrue(apk.delete() && apk.mkdirs());
            MainActivity again = launch(MainActivity.class);
            text(dialogTitled("发现新版本"), R.id.tv_confirm).performClick();
            // The screen is kept on while the download runs, and the flag is cleared again after
            // it fails.
            assertTrue((again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
            waitFor(() -> "下载失败！".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.store().settings.newVersion = "1.0";
        }
    }

    @Test
    public void mandatoryUpdateCannotBePutOffAndNoStoragePermissionShowsNoDialog() {
        // Both settings are put back in the finally block.
        server.store().settings.newVersion = "9.9";
        server.store().settings.mandatoryUpdate = true;
        try {
            loginAs("test", "123456");
            MainActivity denied = launch(MainActivity.class);
            settle();
            // Without storage permission, no update dialog appears; the app requests both
            // permissions instead.
            assertNull(ShadowDialog.getLatestDialog());
            assertArrayEquals(STORAGE, shadowOf(denied).getLastRequestedPermission().requestedPermissions);

            shadowOf(app()).grantPermissions(STORAGE);
            launch(MainActivity.class);
            Dialog update = dialogTitled("发现新版本");
            // A mandatory update has no cancel button and cannot be cancelled.
            assertEquals(View.GONE, text(update, R.id.tv_cancel).getVisibility());
            assertFalse(shadowOf(update).isCancelable());
        } finally {
            server.store().settings.newVersion = "1.0";
            server.store().settings.mandatoryUpdate = false;
        }
    }
}
