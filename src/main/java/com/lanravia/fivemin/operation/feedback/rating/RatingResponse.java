/*
 * Request result that also exposes the response's "rating" field as a DislikeInfo.
 */
package com.lanravia.fivemin.operation.feedback.rating;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.content.DislikeInfo;
import com.lanravia.fivemin.operation.request.RequestResult;

public class RatingResponse extends RequestResult {

    @SerializedName("rating")
    private DislikeInfo rating;

    public DislikeInfo getRating() {
        return rating;
    }
}
