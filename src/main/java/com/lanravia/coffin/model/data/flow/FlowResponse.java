package com.lanravia.coffin.model.data.flow;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.Flow;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the check call: the flows offered to the user, each parsed through FlowDeserializer,
 * and what to show when there is none.
 */
public class FlowResponse {

    @SerializedName("flows")
    private List<Flow> flows;

    @SerializedName("retryable")
    private boolean retryable;

    @SerializedName("message")
    private String message;

    /**
     * Never null: a missing list reads as an empty one.
     */
    public List<Flow> getFlows() {
        if (flows == null) {
            flows = new ArrayList<>();
        }
        return flows;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public String getMessage() {
        return message;
    }
}
