/*
 * Response model for a purchase, mapped with Gson annotations from the JSON keys "offer" and
 * "subscriber_count".
 */
package com.lanravia.fivemin.operation.purchase;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.model.Offer;
import com.lanravia.fivemin.operation.request.RequestResult;

public class PurchaseResult extends RequestResult {

    @SerializedName("offer")
    private Offer offer;

    public Offer getOffer() {
        return offer;
    }

    /**
     * A primitive long, so a response without this key leaves it at 0 rather than null.
     */
    @SerializedName("subscriber_count")
    private long subscriberCount;


    public long getSubscriberCount() {
        return subscriberCount;
    }

}
