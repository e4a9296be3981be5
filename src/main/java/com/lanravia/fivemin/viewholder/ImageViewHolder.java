/*
 * Shows a Theme's background image in an IAImageView, loaded by URL through AceActivity's request
 * queue after the shared document binding. An empty or null URL skips the load. The view then
 * keeps whatever image it held from an earlier bind.
 */
package com.lanravia.fivemin.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.lanravia.ace.core.activity.AceActivity;
import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.ace.core.view.IAImageView;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.Theme;

public class ImageViewHolder extends DocumentViewHolder<Theme> {
    private IAImageView imageView;

    public ImageViewHolder(View itemView) {
        super(itemView);

        imageView = (IAImageView) itemView.findViewById(R.id.image);
    }

    @Override
    public void bind(Theme item, Object... payload) {
        super.bind(item, payload);
        String background = item.getBackgroundImage();
        if (!TextUtils.isEmpty(background)) {
            imageView.setImageUrl(background, AceActivity.getRequestQueue());
        }
    }
}
