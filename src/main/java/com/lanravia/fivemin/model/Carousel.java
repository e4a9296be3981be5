/*
 * Carousel document with a dimensions value and a swipe duration read from JSON by Gson; it
 * overrides getChildren so the inherited children come back reversed whenever RtlHelper reports a
 * right-to-left layout.
 */
package com.lanravia.fivemin.model;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.content.Dimensions;
import com.lanravia.ace.core.model.Document;
import com.lanravia.ace.core.model.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.lanravia.nargeel.rtlizer.RtlHelper;

public class Carousel extends Document {
    @SerializedName("dimension")
    private Dimensions dimension;

    @SerializedName("swipe_duration")
    private long swipeDuration;

    public Dimensions getDimension() {
        return dimension;
    }

    public long getSwipeDuration() {
        return swipeDuration;
    }

    @Override
    public List<Item> getChildren() {
        // Copying first means reversing never changes the list Document holds, and each call gets
        // a fresh list; for children A, B, C a right-to-left layout returns C, B, A, otherwise A,
        // B, C.
        List<Item> children = new ArrayList<>(super.getChildren());
        if (RtlHelper.isRtl())
            Collections.reverse(children);
        return children;
    }
}
