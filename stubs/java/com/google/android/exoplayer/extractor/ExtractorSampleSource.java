// Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer r1.4.x), which no registry
// here serves. Only the members the app calls; playback itself is handed to the platform
// MediaPlayer by the ExoMedia stand-in (EMVideoView).
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

/**
 * A media file at a URI, read through a DataSource.
 */
public class ExtractorSampleSource implements SampleSource {
    private final Uri uri;
    private final DataSource dataSource;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator,
            int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
    }

    public Uri getUri() {
        return uri;
    }

    public DataSource getDataSource() {
        return dataSource;
    }
}
