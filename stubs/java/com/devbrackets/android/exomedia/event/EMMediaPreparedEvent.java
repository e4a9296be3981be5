// Stand-in for ExoMedia 2.x (com.devbrackets.android:exomedia), which no registry here serves.
// Only the members the app calls; playback is handed to the platform MediaPlayer.
package com.devbrackets.android.exomedia.event;

/**
 * Posted on the view's bus when the media is prepared and can start.
 */
public class EMMediaPreparedEvent {
}
