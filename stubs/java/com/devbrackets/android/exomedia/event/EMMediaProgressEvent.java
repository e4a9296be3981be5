// Stand-in for ExoMedia 2.x (com.devbrackets.android:exomedia), which no registry here serves.
// Only the members the app calls; playback is handed to the platform MediaPlayer.
package com.devbrackets.android.exomedia.event;

/**
 * Playback progress. The platform-backed view does not post it; listeners only test for it.
 */
public class EMMediaProgressEvent {
}
