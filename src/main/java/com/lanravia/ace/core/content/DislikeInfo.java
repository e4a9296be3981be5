/*
 * Adds a dislike count and dislike URL, read from "dislike_count" and "dislike_url", to the like
 * data. getDislikeText returns null for a zero count and otherwise a minus-prefixed number, e.g. 3
 * gives "-3".
 */
package com.lanravia.ace.core.content;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class DislikeInfo extends LikeInfo {

    @SerializedName("dislike_count")
    private long dislikeCount;

    @SerializedName("dislike_url")
    private String dislikeUrl;

    public long getDislikeCount() {
        return dislikeCount;
    }

    public String getDislikeText() {
        final long count = getDislikeCount();
        if (count == 0)
            return null;
        else {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "-%d", getDislikeCount());
        }
    }

    public String getDislikeUrl() {
        return dislikeUrl;
    }

    public void setDislikeCount(long dislikeCount) {
        this.dislikeCount = dislikeCount;
    }
}
