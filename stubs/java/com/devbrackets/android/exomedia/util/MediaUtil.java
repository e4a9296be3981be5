// Stand-in for ExoMedia 2.x (com.devbrackets.android:exomedia), which no registry here serves.
// Only the members the app calls; playback is handed to the platform MediaPlayer.
package com.devbrackets.android.exomedia.util;

public class MediaUtil {

    /**
     * A URI without a scheme is taken as a local file path.
     */
    public static String getUriWithProtocol(String uri) {
        if (uri == null)
            return null;
        return uri.contains("://") ? uri : "file://" + uri;
    }
}
