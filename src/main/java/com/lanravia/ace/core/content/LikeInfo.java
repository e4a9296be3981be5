/*
 * Carries a like count and like URL, mapped from "like_count" and "like_url", on top of BaseModel.
 * The count can be changed after parsing through setLikeCount.
 */
package com.lanravia.ace.core.content;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.base.BaseModel;

import java.util.Locale;

public class LikeInfo extends BaseModel {

    @SerializedName("like_count")
    private long likeCount;

    @SerializedName("like_url")
    private String likeUrl;

    public long getLikeCount() {
        return likeCount;
    }

    /**
     * Zero gives null; any other count gets a plus sign with US-locale digits, e.g. 12 gives
     * "+12".
     */
    public String getLikeText() {
        final long count = getLikeCount();
        if (count == 0)
            return null;
        else {
            return String.format(Locale.US, "+%d", getLikeCount());
        }
    }


    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public String getLikeUrl() {
        return likeUrl;
    }
}
