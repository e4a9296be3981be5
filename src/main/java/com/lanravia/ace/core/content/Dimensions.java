/*
 * Holds a width and height that Gson maps from the JSON keys "width" and "height". Only getters
 * are exposed, and the private no-argument constructor lets Gson create instances.
 */
package com.lanravia.ace.core.content;

import com.google.gson.annotations.SerializedName;

public class Dimensions {

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    private Dimensions() {
    }

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
