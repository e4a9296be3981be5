/*
 * Pairs each constant with a width and height ratio: UNSPECIFIED holds 0:0 and W16_H9 holds 16:9,
 * read back through two getters.
 */
package com.lanravia.smartvideoplayer;

public enum AspectRatio {
    UNSPECIFIED(0, 0), W16_H9(16, 9);

    private final float widthRatio, heightRatio;

    AspectRatio(float width, float height) {
        widthRatio = width;
        heightRatio = height;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }
}
