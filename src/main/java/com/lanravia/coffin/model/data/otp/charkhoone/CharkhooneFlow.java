package com.lanravia.coffin.model.data.otp.charkhoone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.Flow;
import com.lanravia.coffin.model.data.otp.OtpFlowInfo;

/**
 * Flow that subscribes msisdn through the Charkhoone vendor: the vendor sends a code by SMS (read
 * as otp_flow_info says), the calls are signed with sign_key under package_name, sku is the
 * product checked, service_id the article a factor is made for, and the outcome is posted to
 * post_url.
 */
public class CharkhooneFlow extends Flow {

    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName(value = "package_name", alternate = {"packageName"})
    private String packageName;

    @SerializedName(value = "sign_key", alternate = {"signKey"})
    private String signKey;

    @SerializedName("sku")
    private String sku;

    @SerializedName(value = "service_id", alternate = {"serviceId"})
    private Long serviceId;

    @SerializedName(value = "developer_payload", alternate = {"developerPayload"})
    private String developerPayload;

    @SerializedName(value = "post_url", alternate = {"postUrl"})
    private String postUrl;

    @SerializedName(value = "o_i", alternate = {"otp_flow_info", "otpFlowInfo"})
    private OtpFlowInfo otpFlowInfo;

    private CharkhooneFlow(Parcel source) {
        super(source);
        msisdn = source.readString();
        packageName = source.readString();
        signKey = source.readString();
        sku = source.readString();
        serviceId = (Long) source.readValue(Long.class.getClassLoader());
        developerPayload = source.readString();
        postUrl = source.readString();
        otpFlowInfo = source.readParcelable(OtpFlowInfo.class.getClassLoader());
    }

    public CharkhooneFlow() {
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getSku() {
        return sku;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public OtpFlowInfo getOtpFlowInfo() {
        return otpFlowInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(msisdn);
        dest.writeString(packageName);
        dest.writeString(signKey);
        dest.writeString(sku);
        dest.writeValue(serviceId);
        dest.writeString(developerPayload);
        dest.writeString(postUrl);
        dest.writeParcelable(otpFlowInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CharkhooneFlow> CREATOR = new Parcelable.Creator<CharkhooneFlow>() {

        @Override
        public CharkhooneFlow createFromParcel(Parcel source) {
            return new CharkhooneFlow(source);
        }

        @Override
        public CharkhooneFlow[] newArray(int size) {
            return new CharkhooneFlow[size];
        }
    };
}
