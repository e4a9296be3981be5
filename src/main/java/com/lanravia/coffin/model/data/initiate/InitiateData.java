package com.lanravia.coffin.model.data.initiate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.Flow;

/**
 * Flow that carries the URL which starts the flow. Gson reads the URL from "u_i", "initiate_url"
 * or "initiateUrl" and writes it back as "u_i".
 */
public class InitiateData extends Flow {

    @SerializedName(value = "u_i", alternate = {"initiate_url", "initiateUrl"})
    private String initiateUrl;

    /**
     * Reads the Flow fields first and the URL after them, in the same order writeToParcel writes
     * them.
     */
    private InitiateData(Parcel source) {
        super(source);
        initiateUrl = source.readString();
    }

    public InitiateData() {
    }

    public String getInitiateUrl() {
        return initiateUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(initiateUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InitiateData> CREATOR = new Parcelable.Creator<InitiateData>() {

        @Override
        public InitiateData createFromParcel(Parcel source) {
            return new InitiateData(source);

        }

        @Override
        public InitiateData[] newArray(int size) {
            return new InitiateData[size];
        }
    };
}
