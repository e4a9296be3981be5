/*
 * Describes one image as read from JSON: its URL, alt text, dimensions, background color, a FIFE
 * URL options flag and an int kind that is compared with ICON, COVER or SCREEN_SHOT. The static
 * helpers pick images of one kind out of a list, allowing a null list and null entries.
 */
package com.lanravia.ace.core.model;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.content.Dimensions;

import java.util.ArrayList;
import java.util.List;

public class Image
{
    public static final int ICON = 0;
    public static final int COVER = 1;
    public static final int SCREEN_SHOT = 2;

    @SerializedName("dimension")
    private Dimensions dimension;
    @SerializedName("url")
    private String url;
    @SerializedName("alt_text")
    private String altText;
    @SerializedName("type")
    private int type;
    @SerializedName("supports_fife_url_options")
    private boolean supportsFifeUrlOptions;
    @SerializedName("background_color")
    private String backgroundColor;

    /**
     * Returns the first non-null entry whose type equals the requested kind; returns null when the
     * list is null or nothing matches.
     */
    public static Image getImage(List<Image> images, int type)
    {
        if (images == null)
            return null;

        for (Image image : images) {
            if (image != null)
                if (image.getType() == type) {
                    return image;
                }
        }

        return null;
    }

    /**
     * Always returns a new list, empty when the input is null, with the matches in their original
     * order.
     */
    public static List<Image> getImages(List<Image> images, int type)
    {
        List<Image> imageList = new ArrayList<>();

        if (images == null)
            return imageList;

        for (Image image : images) {
            if (image != null)
                if (image.getType() == type) {
                    imageList.add(image);
                }
        }

        return imageList;
    }

    /**
     * Null-tolerant shortcut: a null image gives a null color.
     */
    public static String getBackgroundColor(Image image)
    {
        if (image == null)
            return null;
        return image.getBackgroundColor();
    }

    public Dimensions getDimension()
    {
        return dimension;
    }

    public String getUrl()
    {
        return url;
    }

    public String getAltText()
    {
        return altText;
    }

    public boolean isSupportsFifeUrlOptions()
    {
        return supportsFifeUrlOptions;
    }

    public String getBackgroundColor()
    {
        return backgroundColor;
    }

    public int getType()
    {
        return type;
    }
}
