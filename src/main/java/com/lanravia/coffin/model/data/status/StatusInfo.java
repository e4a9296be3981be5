package com.lanravia.coffin.model.data.status;

import com.google.gson.annotations.SerializedName;

/**
 * Plain Gson model, not Parcelable. A missing "success" key reads as false, and missing strings or
 * objects read as null.
 */
public class StatusInfo {

    @SerializedName("success")
    private boolean success;

    @SerializedName("description")
    private String description;

    @SerializedName("mpl_info")
    private SepmplResponse mplInfo;

    public boolean getSuccess() {
        return success;
    }

    public String getDescription() {
        return description;
    }

    public SepmplResponse getMplInfo() {
        return mplInfo;
    }

}
