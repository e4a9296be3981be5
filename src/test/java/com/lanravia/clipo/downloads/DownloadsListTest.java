package com.lanravia.clipo.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.AppTest;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.offline.OfflineVideoRecord;

import ir.quavilin.smartdownload.model.DownloadItem;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the downloads list, its rows' menus and playing a downloaded video. */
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

        assertEquals(Arrays.asList("Remove"), Downloads.menu(list, title, "Remove"));
        Idle.until(() -> Downloads.row(list, title) == null);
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
}
