/*
 * Document with a video flag; its cover is picked from its images by kind.
 */
package com.lanravia.ace.core.model;

import com.google.gson.annotations.SerializedName;

public class Cover
        extends Document
{

    @SerializedName("is_video")
    private boolean video;

    public boolean isVideo()
    {
        return video;
    }

    /**
     * Returns the first image of kind COVER, or null when there are no images or none match.
     */
    public Image getImage()
    {
        return Image.getImage(getImages(), Image.COVER);
    }
}
