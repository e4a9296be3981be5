package com.lanravia.coffin.model.data;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Flow of type 0 with a fixed title and description and empty maps. It adds appResponse from the
 * JSON.
 */
public class NoOpFlow extends Flow {

    @SerializedName(value = "a_r", alternate = {"app_response", "appResponse"})
    private String appResponse;

    /**
     * The maps passed here are new, mutable HashMaps, so callers can merge their entries in.
     */
    public NoOpFlow() {
        super(TYPE_NO_OP, "No Operation", "No Operation Flow", "", "", new HashMap<String, String>(), new HashMap<String, String>(), false);
    }

    /**
     * The Flow fields are restored first, then appResponse. The
     * maps come back as new HashMaps.
     */
    private NoOpFlow(Parcel in) {
        super(in);
        appResponse = in.readString();
    }

    public String getAppResponse() {
        return appResponse;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(appResponse);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoOpFlow> CREATOR = new Creator<NoOpFlow>() {
        @Override
        public NoOpFlow createFromParcel(Parcel in) {
            return new NoOpFlow(in);
        }

        @Override
        public NoOpFlow[] newArray(int size) {
            return new NoOpFlow[size];
        }
    };
}
