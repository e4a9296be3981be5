package com.lanravia.coffin.model.data.flow;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.Flow;
import com.lanravia.coffin.mvp.flow.charkhoone.CharkhoonePurchase;

/**
 * Flow that buys sku through the Charkhoone store SDK (app_id, app_secret, pk) and posts the
 * purchase to post_url. With mock set, mock_purchase stands in for the store's answer.
 */
public class CharkhooneClassicFlow extends Flow {

    @SerializedName(value = "post_url", alternate = {"postUrl"})
    private String postUrl;

    @SerializedName("mock")
    private boolean mock;

    @SerializedName(value = "app_id", alternate = {"appId"})
    private String appId;

    @SerializedName(value = "app_secret", alternate = {"appSecret"})
    private String appSecret;

    @SerializedName("pk")
    private String pk;

    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName(value = "mock_purchase", alternate = {"mockPurchase"})
    private CharkhoonePurchase mockPurchase;

    @SerializedName("sku")
    private String sku;

    @SerializedName(value = "developer_payload", alternate = {"developerPayload"})
    private String developerPayload;

    /**
     * Reads the Flow fields, then this flow's fields in the order writeToParcel writes them; the
     * mock purchase follows a presence marker.
     */
    private CharkhooneClassicFlow(Parcel source) {
        super(source);
        postUrl = source.readString();
        mock = source.readByte() != 0;
        appId = source.readString();
        appSecret = source.readString();
        pk = source.readString();
        msisdn = source.readString();
        if (source.readInt() == 1) {
            mockPurchase = new CharkhoonePurchase(source);
        }
        sku = source.readString();
        developerPayload = source.readString();
    }

    public CharkhooneClassicFlow() {
    }

    public String getPostUrl() {
        return postUrl;
    }

    public boolean isMock() {
        return mock;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getPk() {
        return pk;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public CharkhoonePurchase getMockPurchase() {
        return mockPurchase;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(postUrl);
        dest.writeByte((byte) (mock ? 1 : 0));
        dest.writeString(appId);
        dest.writeString(appSecret);
        dest.writeString(pk);
        dest.writeString(msisdn);
        dest.writeInt(mockPurchase == null ? -1 : 1);
        if (mockPurchase != null) {
            mockPurchase.writeToParcel(dest, flags);
        }
        dest.writeString(sku);
        dest.writeString(developerPayload);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CharkhooneClassicFlow> CREATOR = new Parcelable.Creator<CharkhooneClassicFlow>() {

        @Override
        public CharkhooneClassicFlow createFromParcel(Parcel source) {
            return new CharkhooneClassicFlow(source);
        }

        @Override
        public CharkhooneClassicFlow[] newArray(int size) {
            return new CharkhooneClassicFlow[size];
        }
    };
}
