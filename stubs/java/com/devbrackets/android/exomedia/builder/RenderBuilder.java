// Stand-in for ExoMedia 2.x (com.devbrackets.android:exomedia), which no registry here serves.
// Only the members the app calls; playback is handed to the platform MediaPlayer.
package com.devbrackets.android.exomedia.builder;

import android.content.Context;

import com.devbrackets.android.exomedia.exoplayer.EMExoPlayer;

/**
 * Builds the renderers for a media URI. This default builds none, so the player reads the URI
 * itself; a subclass hands the player its own source through EMExoPlayer.onRenderers.
 */
public class RenderBuilder {

    public RenderBuilder(Context context, String userAgent, String uri) {
    }

    public void buildRenderers(EMExoPlayer player) {
    }
}
