package com.lanravia.coffin.model.configuration.image;

import android.net.Uri;
import android.widget.ImageView;

/**
 * Shows an image in an ImageView. CoffinConfig creates the loader from its class, so an
 * implementation needs a public no-argument constructor.
 */
public interface CoffinImageLoader {
    void load(Uri uri, ImageView imageView);

    void load(String url, ImageView imageView);

    void load(int resId, ImageView imageView);
}
