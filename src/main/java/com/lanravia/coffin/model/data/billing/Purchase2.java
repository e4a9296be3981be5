package com.lanravia.coffin.model.data.billing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

/**
 * A store purchase: the INAPP_PURCHASE_DATA JSON with its signature. It is posted to the server
 * as JSON under "iab-purchase".
 */
public class Purchase2 implements Parcelable {

    @SerializedName("item-type")
    private String itemType;

    @SerializedName("order-id")
    private String orderId;

    @SerializedName("package-name")
    private String packageName;

    @SerializedName("sku")
    private String sku;

    @SerializedName("purchase-time")
    private long purchaseTime;

    @SerializedName("purchase-state")
    private int purchaseState;

    @SerializedName("developer-payload")
    private String developerPayload;

    @SerializedName("token")
    private String token;

    @SerializedName("original-json")
    private String originalJson;

    @SerializedName("signature")
    private String signature;

    /**
     * Throws an unchecked exception when purchaseData is not a JSON object.
     */
    public Purchase2(String itemType, String purchaseData, String signature) {
        this.itemType = itemType;
        this.originalJson = purchaseData;
        this.signature = signature;
        JsonObject json = JsonParser.parseString(purchaseData).getAsJsonObject();
        orderId = getString(json, "orderId");
        packageName = getString(json, "packageName");
        sku = getString(json, "productId");
        purchaseTime = json.has("purchaseTime") ? json.get("purchaseTime").getAsLong() : 0;
        purchaseState = json.has("purchaseState") ? json.get("purchaseState").getAsInt() : 0;
        developerPayload = getString(json, "developerPayload");
        token = getString(json, "purchaseToken");
    }

    protected Purchase2(Parcel in) {
        itemType = in.readString();
        orderId = in.readString();
        packageName = in.readString();
        sku = in.readString();
        purchaseTime = in.readLong();
        purchaseState = in.readInt();
        developerPayload = in.readString();
        token = in.readString();
        originalJson = in.readString();
        signature = in.readString();
    }

    private static String getString(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    public String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemType);
        dest.writeString(orderId);
        dest.writeString(packageName);
        dest.writeString(sku);
        dest.writeLong(purchaseTime);
        dest.writeInt(purchaseState);
        dest.writeString(developerPayload);
        dest.writeString(token);
        dest.writeString(originalJson);
        dest.writeString(signature);
    }

    public static final Creator<Purchase2> CREATOR = new Creator<Purchase2>() {
        @Override
        public Purchase2 createFromParcel(Parcel in) {
            return new Purchase2(in);
        }

        @Override
        public Purchase2[] newArray(int size) {
            return new Purchase2[size];
        }
    };
}
