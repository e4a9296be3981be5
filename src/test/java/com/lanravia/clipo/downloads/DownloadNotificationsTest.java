package com.lanravia.clipo.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;

import ir.quavilin.smartdownload.DownloadService;
import ir.quavilin.smartdownload.model.DownloadItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** A download's notification while it runs and when it ends, and its tap. */
@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationsTest extends AppTest {

    @After
    public void tearDown() throws Exception {
        Downloads.holdDownloads(false);
    }

    @Test
    public void progressThenFinishedThenTapOpensTheList() throws Exception {
        Downloads.newProcess();
        DownloadService service = Downloads.startService();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        Downloads.holdDownloads(true);
        Downloads.download("v2");
        Downloads.awaitState("v2", DownloadItem.State.DOWNLOADING);
        int id = Downloads.item("v2").getDownloadId();
        Idle.until(() -> notifications.getNotification(id) != null
                && notifications.getNotification(id).extras.getInt(Notification.EXTRA_PROGRESS) > 0);
        Notification progress = notifications.getNotification(id);
        assertEquals("Lentil soup for a cold day", progress.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(id, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(manager.getNotificationChannel(progress.getChannelId()));

        Downloads.holdDownloads(false);
        Idle.until(() -> notifications.getNotification(id) != null && "Download finished".equals(
                notifications.getNotification(id).extras.getString(Notification.EXTRA_TEXT)));
        Notification finished = notifications.getNotification(id);
        assertEquals(Notification.FLAG_AUTO_CANCEL, finished.flags & (Notification.FLAG_AUTO_CANCEL
                | Notification.FLAG_ONGOING_EVENT));
        assertTrue(shadowOf(service).isForegroundStopped());

        assertTrue(shadowOf(finished.contentIntent).isImmutable());
        Activity list = Downloads.start(shadowOf(finished.contentIntent).getSavedIntent());
        Idle.until(() -> "Downloaded".equals(Downloads.state(list, "Lentil soup for a cold day")));
    }
}
