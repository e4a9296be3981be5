/*
 * Holds, as read from JSON, whether something is available, plus a reason string and a target; it
 * has getters only, no setters.
 */
package com.lanravia.ace.core.model;

import com.google.gson.annotations.SerializedName;

public class Availability {

    @SerializedName("available")
    private boolean available;
    @SerializedName("reason")
    private String reason;
    @SerializedName("target")
    private Target target;

    public boolean isAvailable() {
        return available;
    }

    public String getReason() {
        return reason;
    }

    public Target getTarget() {
        return target;
    }
}
