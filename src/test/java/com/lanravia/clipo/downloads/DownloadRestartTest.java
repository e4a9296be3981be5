package com.lanravia.clipo.downloads;

import static org.junit.Assert.assertArrayEquals;

import ir.quavilin.smartdownload.model.DownloadItem;
import com.lanravia.clipo.AppTest;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A download left unfinished when the app stopped goes on at its next start. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRestartTest extends AppTest {

    @Test
    public void downloadFailedForNoConnectionResumesAtTheNextStart() throws Exception {
        Downloads.newProcess();
        Downloads.online(false);
        Downloads.startService();
        Downloads.download("v4");
        Downloads.awaitState("v4", DownloadItem.State.FAILED_NO_CONNECTION);

        Downloads.online(true);
        Downloads.restart();
        Downloads.awaitState("v4", DownloadItem.State.COMPLETED);
        assertArrayEquals(Downloads.served("v4"), Files.readAllBytes(Downloads.file("v4").toPath()));
    }
}
