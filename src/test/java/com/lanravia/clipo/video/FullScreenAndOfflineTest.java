package com.lanravia.clipo.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.google.android.exoplayer.upstream.DataSpec;
import com.lanravia.clipo.AppTest;
import com.lanravia.smartvideoplayer.source.ScrambledDataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Full screen plays the target's URL; offline plays a local file, a .scbd one through the scrambler. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenAndOfflineTest extends AppTest {

    @Test
    public void fullScreenPlaysTheTargetUrl() {
        Video.media(Video.CDN + "v2.wav");
        Video.open("10:3", Video.CDN + "v2.wav");
        Video.awaitPlaying();
        assertEquals(Video.source(Video.CDN + "v2.wav"), shadowOf(Video.player()).getDataSource());
    }

    @Test
    public void anOfflineScrambledFilePlaysThroughTheScrambler() throws Exception {
        File file = Video.fetch(Video.CDN + "v2.scbd", new File(RuntimeEnvironment.getApplication().getFilesDir(), "v2.scbd"));
        Video.media("MediaDataSource");
        Video.open("10:2", Uri.fromFile(file).toString());
        Video.awaitPlaying();
        assertEquals(Video.source("MediaDataSource"), shadowOf(Video.player()).getDataSource());
    }

    @Test
    public void theScrambledSourceGivesTheOriginalBytesForEveryReadSize() throws Exception {
        byte[] plain;
        try (InputStream in = new URL(Video.CDN + "v2.wav").openStream()) {
            plain = in.readAllBytes();
        }
        File file = Video.fetch(Video.CDN + "v2.scbd", new File(RuntimeEnvironment.getApplication().getFilesDir(), "v2.scbd"));
        // 4096 ends reads on block boundaries; 1000 and 65536 cut blocks; 5000 starts inside a block.
        for (int[] read : new int[][] {{0, 4096}, {0, 1000}, {0, 65536}, {5000, 4096}}) {
            ScrambledDataSource source = new ScrambledDataSource(file.getPath(), null);
            assertEquals(plain.length - read[0], source.open(new DataSpec(Uri.fromFile(file), read[0], -1, null)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[read[1]];
            for (int n; (n = source.read(buffer, 0, buffer.length)) > 0; )
                out.write(buffer, 0, n);
            source.close();
            assertArrayEquals(Arrays.copyOfRange(plain, read[0], plain.length), out.toByteArray());
        }
    }
}
