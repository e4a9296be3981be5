// Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer r1.4.x), which no registry
// here serves. Only the members the app calls; playback itself is handed to the platform
// MediaPlayer by the ExoMedia stand-in (EMVideoView).
package com.google.android.exoplayer.drm;

public interface DrmSessionManager {
}
