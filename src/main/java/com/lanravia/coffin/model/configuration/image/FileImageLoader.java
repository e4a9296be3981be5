/*
 * Loads images into an ImageView without any network library. Local URIs and drawable resources
 * are set directly on the view, while remote addresses are only logged.
 */
package com.lanravia.coffin.model.configuration.image;

import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;

public class FileImageLoader implements CoffinImageLoader {

    @Override
    public void load(Uri uri, ImageView imageView) {
        // An http or https scheme is logged as unsupported, yet setImageURI still runs. A null
        // scheme skips the log.
        if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
            log();
        }
        imageView.setImageURI(uri);
    }

    @Override
    public void load(String url, ImageView imageView) {
        // The string form only logs, and the view is left unchanged.
        log();
    }

    private void log() {
        Log.d("Coffin", "cannot load remote images");
    }

    @Override
    public void load(int resId, ImageView imageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), resId));
    }
}
