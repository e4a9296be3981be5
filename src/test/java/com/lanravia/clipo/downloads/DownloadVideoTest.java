package com.lanravia.clipo.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanravia.clipo.AppTest;
import com.lanravia.fivemin.offline.OfflineVideoRecord;

import ir.quavilin.smartdownload.model.DownloadItem;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's download button fetches the video's file and keeps a record of it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoTest extends AppTest {

    @Test
    public void downloadButtonSavesTheServedFileAndARecord() throws Exception {
        Downloads.newProcess();
        Downloads.startService();
        Downloads.download("v1");
        Downloads.awaitState("v1", DownloadItem.State.COMPLETED);

        File file = Downloads.file("v1");
        assertEquals("videos", file.getParentFile().getName());
        assertArrayEquals(Downloads.served("v1"), Files.readAllBytes(file.toPath()));
        assertTrue(new File(file.getPath() + ".lck").exists());
        List<OfflineVideoRecord> records = OfflineVideoRecord.find(OfflineVideoRecord.class, "key=?", "v1");
        assertEquals(1, records.size());
        assertEquals("Five-minute flatbread", records.get(0).getTitle());
    }
}
