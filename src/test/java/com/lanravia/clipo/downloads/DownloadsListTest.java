package com.lanravia.clipo.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Cache;
import com.android.volley.toolbox.NetworkImageView;
import com.lanravia.ace.core.cache.RequestManager;
import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.offline.OfflineVideoRecord;
import com.lanravia.fivemin.viewholder.DownloadItemHolder;

import ir.quavilin.smartdownload.model.DownloadItem;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The downloads list, its rows' menus and playing a downloaded video. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsListTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        Downloads.newProcess();
        Downloads.startService();
    }

    @After
    public void tearDown() throws Exception {
        Downloads.holdDownloads(false);
    }

    /** The home screen's downloads button. */
    private static Activity openList() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.action_downloads).performClick();
        return Downloads.start(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void pauseKeepsTheBytesResumeGoesOnFromThemAndRemoveDeletesAll() throws Exception {
        byte[] served = Downloads.served("v3");
        Downloads.holdDownloads(true);
        Downloads.download("v3");
        Downloads.awaitState("v3", DownloadItem.State.DOWNLOADING);
        Activity list = openList();
        String title = "Saffron rice pudding";
        Idle.until(() -> Downloads.state(list, title) != null);
        assertEquals(Arrays.asList("Pause", "Cancel"), Downloads.menu(list, title, "Pause"));
        Idle.until(() -> "Paused".equals(Downloads.state(list, title)));
        Downloads.row(list, title).performClick();
        assertEquals("The download is not complete yet.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        File file = Downloads.file("v3");
        Downloads.holdDownloads(false);
        Idle.until(() -> file.length() == served.length * 3 / 4);
        assertEquals(Arrays.asList("Resume", "Cancel"), Downloads.menu(list, title, "Resume"));
        Idle.until(() -> "Downloaded".equals(Downloads.state(list, title)));
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));

        awaitCover(list, title);
        String cover = "0:" + ((NetworkImageView) Downloads.row(list, title).findViewById(R.id.iv_cover)).getImageURL();
        Cache covers = ReflectionHelpers.getStaticField(DownloadItemHolder.class, "imageCache");
        assertNotNull(covers.get(cover));
        assertEquals(Arrays.asList("Remove"), Downloads.menu(list, title, "Remove"));
        Idle.until(() -> Downloads.row(list, title) == null);
        assertNull(covers.get(cover));
        assertFalse(file.exists());
        assertNull(Downloads.item("v3"));
        assertTrue(OfflineVideoRecord.listAll(OfflineVideoRecord.class).isEmpty());
    }

    @Test
    public void cancelWhileDownloadingDropsThePartialFileAndTheRow() throws Exception {
        Downloads.holdDownloads(true);
        Downloads.download("v7");
        Downloads.awaitState("v7", DownloadItem.State.DOWNLOADING);
        File file = Downloads.file("v7");
        Idle.until(() -> file.length() > 0);
        Activity list = openList();
        String title = "Fixing a wobbly chair";
        Idle.until(() -> Downloads.state(list, title) != null);
        Downloads.menu(list, title, "Cancel");
        Idle.until(() -> Downloads.row(list, title) == null);
        assertFalse(file.exists());
        assertNull(Downloads.item("v7"));
        assertTrue(OfflineVideoRecord.listAll(OfflineVideoRecord.class).isEmpty());
    }

    @Test
    public void failedRowRetriesAndADownloadedRowPlaysOffline() throws Exception {
        Downloads.online(false);
        Downloads.download("v5");
        Downloads.awaitState("v5", DownloadItem.State.FAILED_NO_CONNECTION);
        Activity list = openList();
        String title = "Packing a light day bag";
        Idle.until(() -> "Failed: no connection".equals(Downloads.state(list, title)));

        Downloads.online(true);
        assertEquals(Arrays.asList("Try again", "Cancel"), Downloads.menu(list, title, "Try again"));
        Idle.until(() -> "Downloaded".equals(Downloads.state(list, title)));
        Downloads.row(list, title).performClick();
        Target play = shadowOf(list).getNextStartedActivity().getParcelableExtra("ACE_ARG_TARGET");
        assertEquals("10:2", play.getType().getKey());
        assertEquals("file://" + Downloads.file("v5").getPath(), play.getUrl());
    }

    @Test
    public void aDownloadedVideosCoverShowsAfterARestartWithTheImageHostUnreachable() throws Exception {
        Downloads.download("v8");
        Downloads.awaitState("v8", DownloadItem.State.COMPLETED);
        String title = "A simple wooden shelf";
        Activity online = openList();
        awaitCover(online, title);

        // A new process starts with an empty memory cache; the proxy that reaches the hosts is gone.
        Downloads.restart();
        RequestManager.getMemoryCache().evictAll();
        String proxyPort = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            Activity offline = openList();
            awaitCover(offline, title);
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
    }

    /** Volley's image loader hands its answers over a little later, so the clock runs while it waits. */
    private static void awaitCover(Activity list, String title) {
        Idle.until(Duration.ofMillis(100), () -> {
            View row = Downloads.row(list, title);
            return row != null && ((ImageView) row.findViewById(R.id.iv_cover)).getDrawable() instanceof BitmapDrawable;
        });
    }
}
