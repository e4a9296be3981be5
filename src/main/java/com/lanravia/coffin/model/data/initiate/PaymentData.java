package com.lanravia.coffin.model.data.initiate;

import com.google.gson.annotations.SerializedName;

/**
 * What the MPL payment app needs to start a payment (type, token, order id), and the URL its
 * result is posted to.
 */
public class PaymentData {

    @SerializedName("type")
    private String type;

    @SerializedName("token")
    private String token;

    @SerializedName(value = "order_id", alternate = {"orderId"})
    private int orderId;

    @SerializedName(value = "result_url", alternate = {"resultUrl"})
    private String resultUrl;

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getResultUrl() {
        return resultUrl;
    }
}
