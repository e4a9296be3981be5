package com.lanravia.coffin.model.data.billing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * What to buy (sku, developer payload), where to verify a purchase (code_url) and where to
 * complete it (subscription_url), and whether an error or a cancel closes the flow at once.
 */
public class Inventory implements Parcelable {

    @SerializedName("sku")
    private String sku;

    @SerializedName(value = "developer_payload", alternate = {"developerPayload"})
    private String developerPayload;

    @SerializedName(value = "code_url", alternate = {"codeUrl"})
    private String codeUrl;

    @SerializedName(value = "subscription_url", alternate = {"subscriptionUrl"})
    private String subscriptionUrl;

    @SerializedName(value = "dismiss_on_error", alternate = {"dismissOnError"})
    private boolean dismissOnError;

    @SerializedName(value = "dismiss_on_cancel", alternate = {"dismissOnCancel"})
    private boolean dismissOnCancel;

    protected Inventory(Parcel in) {
        sku = in.readString();
        developerPayload = in.readString();
        codeUrl = in.readString();
        subscriptionUrl = in.readString();
        dismissOnError = in.readByte() != 0;
        dismissOnCancel = in.readByte() != 0;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public String getSubscriptionUrl() {
        return subscriptionUrl;
    }

    public boolean dismissOnError() {
        return dismissOnError;
    }

    public boolean dismissOnCancel() {
        return dismissOnCancel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeString(developerPayload);
        dest.writeString(codeUrl);
        dest.writeString(subscriptionUrl);
        dest.writeByte((byte) (dismissOnError ? 1 : 0));
        dest.writeByte((byte) (dismissOnCancel ? 1 : 0));
    }

    public static final Creator<Inventory> CREATOR = new Creator<Inventory>() {
        @Override
        public Inventory createFromParcel(Parcel in) {
            return new Inventory(in);
        }

        @Override
        public Inventory[] newArray(int size) {
            return new Inventory[size];
        }
    };
}
