/*
 * Hands each of the three load forms to Glide, which fetches, decodes and binds the image. Unlike
 * the file loader, it also handles remote URLs. Glide.with(imageView) ties each request to the
 * view's lifecycle.
 */
package com.lanravia.coffin.model.configuration.image;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader implements CoffinImageLoader {

    @Override
    public void load(Uri uri, ImageView imageView) {
        Glide.with(imageView)
                .load(uri)
                .into(imageView);
    }

    @Override
    public void load(String url, ImageView imageView) {
        Glide.with(imageView)
                .load(url)
                .into(imageView);
    }

    @Override
    public void load(int resId, ImageView imageView) {
        Glide.with(imageView)
                .load(resId)
                .into(imageView);
    }
}
