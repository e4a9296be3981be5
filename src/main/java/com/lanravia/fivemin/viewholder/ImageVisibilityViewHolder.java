/*
 * Runs the shared document binding, then shows the inherited icon view only when Image.getImage
 * returns an image for key 0 from the document's images, and hides it otherwise. Layouts without
 * an icon view skip the check.
 */
package com.lanravia.fivemin.viewholder;

import android.view.View;

import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.ace.core.model.Document;
import com.lanravia.ace.core.model.Image;

public class ImageVisibilityViewHolder extends DocumentViewHolder<Document> {

    public ImageVisibilityViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Document item, Object... payload) {
        super.bind(item, payload);
        if (iconView != null) {
            Image image = Image.getImage(item.getImages(), 0);
            if (image == null) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
            }
        }
    }
}
