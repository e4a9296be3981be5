package com.lanravia.coffin.model.data.billing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The store billing service to bind: its intent action and package, the billing API version, and
 * whether it takes the extra-params buy intent.
 */
public class BillingTarget implements Parcelable {

    @SerializedName(value = "service_action", alternate = {"serviceAction"})
    private String serviceAction;

    @SerializedName(value = "package_name", alternate = {"packageName"})
    private String packageName;

    @SerializedName(value = "api_version", alternate = {"apiVersion"})
    private int apiVersion;

    @SerializedName(value = "supports_extra_params", alternate = {"supportsExtraParams"})
    private boolean supportsExtraParams;

    protected BillingTarget(Parcel in) {
        serviceAction = in.readString();
        packageName = in.readString();
        apiVersion = in.readInt();
        supportsExtraParams = in.readByte() != 0;
    }

    public String getServiceAction() {
        return serviceAction;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public boolean supportsExtraParams() {
        return supportsExtraParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceAction);
        dest.writeString(packageName);
        dest.writeInt(apiVersion);
        dest.writeByte((byte) (supportsExtraParams ? 1 : 0));
    }

    public static final Creator<BillingTarget> CREATOR = new Creator<BillingTarget>() {
        @Override
        public BillingTarget createFromParcel(Parcel in) {
            return new BillingTarget(in);
        }

        @Override
        public BillingTarget[] newArray(int size) {
            return new BillingTarget[size];
        }
    };
}
