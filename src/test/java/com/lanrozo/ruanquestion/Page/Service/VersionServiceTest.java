/*
 * Starts VersionService as the system would and checks the whole update path. The service must
 * post a download notification, write the APK into the public Download folder and start an install
 * intent for it. The expected bytes come from reading app/app.apk from the test server separately,
 * and the saved file must match them byte for byte.
 */
package com.lanrozo.ruanquestion.Page.Service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;

import com.lanrozo.ruanquestion.AppTestBase;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class VersionServiceTest extends AppTestBase {

    /** As on a device, the public Download folder lies in external storage. */
    @Before
    public void deviceStorage() {
        // The public directory is set to the shadow's external storage root, so the Download
        // folder the test reads below is the one the service writes to.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @Test
    public void startedByTheSystemItDownloadsTheUpdateWithANotificationAndAsksToInstallIt() throws Exception {
        // Flags 0 and start id 1 describe a first start that is not a redelivery or a retry.
        Robolectric.buildService(VersionService.class).create().startCommand(0, 1);
        // Reads the notification posted with id 0.
        Notification n = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("新版本下载", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("下载中...", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent[] install = new Intent[1];
        // Polls until the download has finished and the service has started an activity.
        waitFor(() -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // This is the MIME type of Android package archives, which the installer handles.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getDataString().endsWith("/ruantiku.apk"));
        byte[] served;
        // The test fetches the same URL again to get the bytes it expects.
        try (InputStream in = new URL(server.base() + "app/app.apk").openStream()) {
            served = in.readAllBytes();
        }
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ruantiku.apk");
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }
}
