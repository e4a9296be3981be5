package com.lanravia.coffin.model.data.status;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.Flow;

public class InitiateInfo extends Flow {

    /**
     * Here the primary JSON name is "initiate_url" and "f_iu" is the alternate, so Gson writes
     * this field as "initiate_url", unlike InitiateData.
     */
    @SerializedName(value = "initiate_url", alternate = {"f_iu"})
    private String initiateUrl;

    /**
     * Reads the Flow fields before the URL. The order must match writeToParcel, or the URL is read
     * from the wrong slot.
     */
    private InitiateInfo(Parcel source) {
        super(source);
        initiateUrl = source.readString();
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

    public static final Parcelable.Creator<InitiateInfo> CREATOR = new Parcelable.Creator<InitiateInfo>() {

        @Override
        public InitiateInfo createFromParcel(Parcel source) {
            return new InitiateInfo(source);
        }

        @Override
        public InitiateInfo[] newArray(int size) {
            return new InitiateInfo[size];
        }

    };
}
