package com.lanravia.coffin.model.data.status;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The SEP payment request built by the server (merchant, user number, additional data and payment
 * params, as the SEP payment app takes them) and the URL its result is submitted to.
 */
public class SepmplResponse implements Parcelable {

    @SerializedName("merchant_id")
    private String merchantId;

    @SerializedName("user_msisdn")
    private String userMsisdn;

    @SerializedName("additional_data")
    private String additionalData;

    @SerializedName("payment_params")
    private String paymentParams;

    @SerializedName(value = "submit_url", alternate = {"submitUrl"})
    private String submitUrl;

    protected SepmplResponse(Parcel in) {
        merchantId = in.readString();
        userMsisdn = in.readString();
        additionalData = in.readString();
        paymentParams = in.readString();
        submitUrl = in.readString();
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getUserMsisdn() {
        return userMsisdn;
    }

    public String getAdditionalData() {
        return additionalData;
    }

    public String getPaymentParams() {
        return paymentParams;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantId);
        dest.writeString(userMsisdn);
        dest.writeString(additionalData);
        dest.writeString(paymentParams);
        dest.writeString(submitUrl);
    }

    public static final Creator<SepmplResponse> CREATOR = new Creator<SepmplResponse>() {
        @Override
        public SepmplResponse createFromParcel(Parcel in) {
            return new SepmplResponse(in);
        }

        @Override
        public SepmplResponse[] newArray(int size) {
            return new SepmplResponse[size];
        }
    };
}
