// Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer r1.4.x), which no registry
// here serves. Only the members the app calls; playback itself is handed to the platform
// MediaPlayer by the ExoMedia stand-in (EMVideoView).
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface DataSource {

    /**
     * Opens the source at dataSpec.position and returns the number of bytes that can be read,
     * or -1 when unknown.
     */
    long open(DataSpec dataSpec) throws IOException;

    /**
     * Returns the number of bytes read, or -1 at the end of the opened range.
     */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
