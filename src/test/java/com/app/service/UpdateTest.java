/*
 * Checks the update flow against the test backend. publishVersion makes the server offer a newer
 * version, the app shows its update dialog, and the file is downloaded into the app's external
 * download directory. The file is then handed to the installer as a content address. The first
 * test goes through the settings screen and a download with a progress notification. The second
 * publishes a forced update before start-up, so the main screen offers it at once and the download
 * runs inside a dialog. Intents that leave the app are read from app.outside.
 */
package com.app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.SplashActivity;
import com.minotix.main.TestTCApplication;
import com.minotix.main.activity.BatchGreetActivity;
import com.minotix.main.activity.MainActivity;
import com.minotix.main.activity.UserSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import server.BackendServer;

/**
 * App update: the check from the settings screen, the update dialog, and the download of the file
 * the stand-in offers, with its notification, up to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * A new AppRunner is made for each test instance. The server is the static one on
     * TestTCApplication, shared by every test.
     */
    private final AppRunner app = new AppRunner();
    private final BackendServer server = TestTCApplication.server;

    @Test
    public void settingsCheckOffersTheNewVersionAndDownloadsIt() throws Exception {
        AppRunner.storeAccount(server.seededUids().get(8), true);
        app.start(SplashActivity.class);
        assertNotNull(app.waitFor(BatchGreetActivity.class));
        ControllerFactory.getAppController().getFunctionRouter().systemSetting();
        UserSettingActivity settings = app.waitFor(UserSettingActivity.class);
        assertNotNull(settings);

        settings.findViewById(R.id.setting_layout_update).performClick();
        // Before any version is published, the check reports that the installed version is already
        // the latest.
        assertTrue(app.settleUntil(() -> "当前已是最新版本".equals(AppRunner.lastToast())));

        // From here the server offers version code 2, name 2.0, not forced, so the same button now
        // opens the update dialog.
        server.publishVersion(2, "2.0", "修复了一些问题", false);
        settings.findViewById(R.id.setting_layout_update).performClick();
        assertTrue(app.settleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_update_tip_title) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本：V2.0",
                ((TextView) dialog.findViewById(R.id.txt_update_tip_title)).getText().toString());

        // The download runs on its own thread; its progress reaches the main looper as messages,
        // taken here one at a time so the notification is seen before the installer opens.
        dialog.findViewById(R.id.btn_update_tip_update).performClick();
        app.settle(50);
        // The downloaded file is expected here. The loop polls up to 400 times with 10 ms waits,
        // about 4 seconds, for it to appear.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("download"), "app-2.apk");
        for (int i = 0; i < 400 && !apk.exists(); i++) {
            Thread.sleep(10);
        }
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // Stops at the first posted notification, after at most 100 rounds, and sleeps 10 ms
        // whenever the queue is empty.
        for (int i = 0; i < 100 && notifications.size() == 0; i++) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(10);
            }
        }
        Notification progress = notifications.getAllNotifications().get(0);
        // The ticker ends with the version name, and tapping the notification opens a content
        // address, as the installer intent below does.
        assertTrue(progress.tickerText.toString().endsWith(" 2.0"));
        assertEquals("content", shadowOf(progress.contentIntent).getSavedIntent().getData().getScheme());
        // The saved file must match, byte for byte, what the server serves for version 2.
        try (InputStream offered = new URL(server.url() + "/download/app-2.apk").openStream()) {
            assertArrayEquals(offered.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }

        assertTrue(app.settleUntil(() -> !app.outside.isEmpty()));
        Intent install = app.outside.get(0);
        // The action, type and read-grant flag match what Util.openAPK sets on its intent.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content address, which the system lets an installer read (it refuses file addresses).
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the content address through the resolver must return the downloaded bytes, so
        // the app's FileProvider maps that address to the file.
        try (InputStream served = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(apk.toPath()), served.readAllBytes());
        }
        // No notification remains once the installer has been opened.
        assertEquals(0, notifications.size());
    }

    @Test
    public void forcedUpdateFromTheMainScreenDownloadsInTheDialog() {
        // The last argument marks version 3 as forced. Publishing it before start-up makes the
        // offer appear on the main screen without any click.
        server.publishVersion(3, "3.0", "必须更新", true);
        String me = server.seededUids().get(8);
        AppRunner.storeAccount(me, true).setLastGotPKTime(System.currentTimeMillis());
        ControllerFactory.getUserController().saveCurrentLocalUser(); // PK done today: on to MainActivity
        app.start(SplashActivity.class);
        assertNotNull(app.waitFor(MainActivity.class));
        assertTrue(app.settleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_update_tip_title) != null));
        Dialog offer = ShadowDialog.getLatestDialog();
        // A forced update hides the ignore button, which leaves update as the only way on.
        assertEquals(View.GONE, offer.findViewById(R.id.btn_update_tip_ignore).getVisibility());

        offer.findViewById(R.id.btn_update_tip_update).performClick();
        // Clicking update replaces the offer with a download dialog, now the latest one. Its
        // install button becomes visible when the download ends.
        Dialog down = ShadowDialog.getLatestDialog();
        assertTrue(app.settleUntil(() -> down.findViewById(R.id.btn_update_down_install).getVisibility() == View.VISIBLE));
        assertEquals("V3.0下载完成", ((TextView) down.findViewById(R.id.txt_update_down_title)).getText().toString());
        assertTrue(app.settleUntil(() -> !app.outside.isEmpty()));
        // The installer is handed the file of version 3.
        assertTrue(app.outside.get(0).getData().getPath().endsWith("/app-3.apk"));
    }
}
