package com.lanravia.coffin.model.data.verification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.Flow;

/**
 * Flow that holds both the initiate URL and the resend URL. Only the exact snake_case keys are
 * recognised, with no alternate names.
 */
public class ResendCodeData extends Flow {

    @SerializedName("initiate_url")
    private String initiateUrl;

    @SerializedName("resend_code_url")
    private String resendCodeUrl;

    /**
     * Reads the Flow fields, then the initiate URL, then the resend URL. writeToParcel must keep
     * this sequence, or the two URLs come back swapped.
     */
    private ResendCodeData(Parcel source) {
        super(source);
        initiateUrl = source.readString();
        resendCodeUrl = source.readString();
    }

    public ResendCodeData() {
    }

    public String getInitiateUrl() {
        return initiateUrl;
    }

    public String getResendCodeUrl() {
        return resendCodeUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(initiateUrl);
        dest.writeString(resendCodeUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ResendCodeData> CREATOR = new Parcelable.Creator<ResendCodeData>() {

        @Override
        public ResendCodeData createFromParcel(Parcel source) {
            return new ResendCodeData(source);

        }

        @Override
        public ResendCodeData[] newArray(int size) {
            return new ResendCodeData[size];
        }
    };
}
