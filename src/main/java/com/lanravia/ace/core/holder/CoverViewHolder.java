/*
 * Binds a cover document. After the inherited document fields are set, it shows the cover image at
 * its stored dimension ratio over the image's background color. For a video it also shows a play
 * badge. The badge is loaded from the first entry of the item's image list, not from the cover
 * image.
 */
package com.lanravia.ace.core.holder;

import android.view.View;

import com.lanravia.ace.core.AceResources;
import com.lanravia.ace.core.activity.AceActivity;
import com.lanravia.ace.core.model.Cover;
import com.lanravia.ace.core.model.Image;
import com.lanravia.ace.core.util.ViewUtils;
import com.lanravia.ace.core.view.IAImageView;

public class CoverViewHolder extends DocumentViewHolder<Cover> {

    private IAImageView coverImageView;
    private IAImageView playImageView;

    public CoverViewHolder(View itemView) {
        super(itemView);

        coverImageView = (IAImageView) itemView.findViewById(AceResources.id.iv_cover);
        playImageView = (IAImageView) itemView.findViewById(AceResources.id.iv_play);
    }

    @Override
    public void bind(Cover item, Object... metadata) {
        super.bind(item, metadata);
        // A null item or image hides the cover and the play badge and returns early.
        if (item == null || item.getImage() == null) {
            coverImageView.setVisibility(View.GONE);
            playImageView.setVisibility(View.GONE);
            return;
        }
        coverImageView.setVisibility(View.VISIBLE);
        Image image = item.getImage();
        // The background color is set before the image is requested, so the view shows that color
        // until the image is loaded.
        ViewUtils.setBackgroundFromImage(coverImageView, image);
        coverImageView.loadWithRatio(
                image.getUrl(),
                image.getDimension(),
                AceActivity.getRequestQueue());
        if (item.isVideo()) {
            playImageView.setVisibility(View.VISIBLE);
            // If the list has no first image, the badge is made visible but keeps whatever image a
            // reused holder set before.
            Image videoImage = Image.getImage(item.getImages(), 0);
            if (videoImage != null) {
                playImageView.setImageUrl(videoImage.getUrl(), AceActivity.getRequestQueue());
            }
        } else {
            playImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Zero, where ItemViewHolder returns the small_large dimension.
     */
    @Override
    public int getUnsetPadding() {
        return 0;
    }
}
