package com.lanravia.coffin.model.data.otp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.Flow;

/**
 * otpFlowInfo may be null, so the parcel carries a presence marker before the nested fields.
 */
public class OtpInitiateData extends Flow {

    @SerializedName(value = "u_i", alternate = {"initiate_url", "initiateUrl"})
    private String initiateUrl;

    @SerializedName(value = "o_i", alternate = {"otp_flow_info", "otpFlowInfo"})
    private OtpFlowInfo otpFlowInfo;

    private OtpInitiateData(Parcel source) {
        super(source);
        initiateUrl = source.readString();
        // Only a marker of exactly 1 means nested fields follow. The -1 written for null leaves
        // otpFlowInfo null, and nothing more is read.
        int otpFlowInfoExists = source.readInt();
        if (otpFlowInfoExists == 1) {
            otpFlowInfo = new OtpFlowInfo(source);
        }
    }

    public OtpFlowInfo getOtpFlowInfo() {
        return otpFlowInfo;
    }

    public String getInitiateUrl() {
        return initiateUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(initiateUrl);
        // presence marker: 1 when the flow info follows, -1 when absent
        dest.writeInt(otpFlowInfo == null ? -1 : 1);
        if (otpFlowInfo != null) {
            // The nested fields go straight into this parcel with no length prefix, so
            // OtpFlowInfo's reader must consume exactly what it writes.
            otpFlowInfo.writeToParcel(dest, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OtpInitiateData> CREATOR = new Parcelable.Creator<OtpInitiateData>() {

        @Override
        public OtpInitiateData createFromParcel(Parcel source) {
            return new OtpInitiateData(source);
        }

        @Override
        public OtpInitiateData[] newArray(int size) {
            return new OtpInitiateData[size];
        }

    };
}
