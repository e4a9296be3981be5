package com.lanravia.coffin.model.data.billing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.Flow;

/**
 * Flow that buys through a store's in-app billing service (target). request_url gives the
 * inventory; action is 0 for an in-app item and 1 for a subscription; handle (0 to 3) picks the
 * step after the ownership check.
 */
public class InAppBillingFlow extends Flow {

    @SerializedName(value = "request_url", alternate = {"requestUrl"})
    private String requestUrl;

    @SerializedName("handle")
    private int handle;

    @SerializedName("action")
    private int action;

    @SerializedName("target")
    private BillingTarget target;

    @SerializedName(value = "account_id", alternate = {"accountId"})
    private String accountId;

    private InAppBillingFlow(Parcel source) {
        super(source);
        requestUrl = source.readString();
        handle = source.readInt();
        action = source.readInt();
        target = source.readParcelable(BillingTarget.class.getClassLoader());
        accountId = source.readString();
    }

    public InAppBillingFlow() {
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public int getHandle() {
        return handle;
    }

    public int getAction() {
        return action;
    }

    public BillingTarget getTarget() {
        return target;
    }

    /**
     * Never null: a missing id reads as "".
     */
    public String getAccountId() {
        return accountId == null ? "" : accountId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(requestUrl);
        dest.writeInt(handle);
        dest.writeInt(action);
        dest.writeParcelable(target, flags);
        dest.writeString(accountId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InAppBillingFlow> CREATOR = new Parcelable.Creator<InAppBillingFlow>() {

        @Override
        public InAppBillingFlow createFromParcel(Parcel source) {
            return new InAppBillingFlow(source);
        }

        @Override
        public InAppBillingFlow[] newArray(int size) {
            return new InAppBillingFlow[size];
        }
    };
}
