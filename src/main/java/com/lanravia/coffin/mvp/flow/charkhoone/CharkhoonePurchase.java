/*
 * Carries one completed billing purchase between the purchase activity, the fragment and the API
 * call. fromPurchase copies each field from the billing library's Purchase, and the Parcelable
 * methods move it through the activity result. toMap flattens it into string pairs keyed by the
 * same names as the Gson annotations.
 */
package com.lanravia.coffin.mvp.flow.charkhoone;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.billingclient.util.Purchase;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class CharkhoonePurchase implements Parcelable {

    /**
     * The hyphenated serialized names are repeated literally in toMap, so a rename must change
     * both places.
     */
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
    @SerializedName("auto-renewing")
    private boolean autoRenewing;
    @SerializedName("msisdn")
    private String msisdn;

    /**
     * Used by fromPurchase; every field starts at its Java default until copied.
     */
    public CharkhoonePurchase() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A parcel is a plain sequence
     * with no field names, so reordering only one of the two methods shifts every later field.
     */
    public CharkhoonePurchase(Parcel in) {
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
        // The boolean travels as a byte: 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        autoRenewing = in.readByte() != 0;
        msisdn = in.readString();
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
        dest.writeByte((byte) (autoRenewing ? 1 : 0));
        dest.writeString(msisdn);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * getParcelableExtra uses this CREATOR to rebuild the object from the result intent.
     */
    public static final Creator<CharkhoonePurchase> CREATOR = new Creator<CharkhoonePurchase>() {
        @Override
        public CharkhoonePurchase createFromParcel(Parcel in) {
            return new CharkhoonePurchase(in);
        }

        @Override
        public CharkhoonePurchase[] newArray(int size) {
            return new CharkhoonePurchase[size];
        }
    };



    public static CharkhoonePurchase fromPurchase(Purchase purchase) {
        CharkhoonePurchase thisPurchase = new CharkhoonePurchase();
        // Each value is copied as returned, nulls included; toMap later turns null strings into
        // empty ones.
        thisPurchase.itemType = purchase.getItemType();
        thisPurchase.orderId = purchase.getOrderId();
        thisPurchase.packageName = purchase.getPackageName();
        thisPurchase.sku = purchase.getSku();
        thisPurchase.purchaseTime = purchase.getPurchaseTime();
        thisPurchase.purchaseState = purchase.getPurchaseState();
        thisPurchase.developerPayload = purchase.getDeveloperPayload();
        thisPurchase.token = purchase.getToken();
        thisPurchase.originalJson = purchase.getOriginalJson();
        thisPurchase.signature = purchase.getSignature();
        thisPurchase.autoRenewing = purchase.isAutoRenewing();
        thisPurchase.msisdn = purchase.getMSISDN();

        return thisPurchase;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        // Null strings become empty strings, so the map never holds a null value; for example, a
        // purchase without an order id gives "order-id" -> "".
        map.put("item-type", itemType != null ? itemType : "");
        map.put("order-id", orderId != null ? orderId : "");
        map.put("package-name", packageName != null ? packageName : "");
        map.put("sku", sku != null ? sku : "");
        // Numbers and the flag are written as decimal text and "true"/"false"; for example,
        // purchaseState 0 gives "0" and autoRenewing false gives "false".
        map.put("purchase-time", Long.toString(purchaseTime));
        map.put("purchase-state", Integer.toString(purchaseState));
        map.put("developer-payload", developerPayload != null ? developerPayload : "");
        map.put("token", token != null ? token : "");
        map.put("original-json", originalJson != null ? originalJson : "");
        map.put("signature", signature != null ? signature : "");
        map.put("auto-renewing", Boolean.toString(autoRenewing));
        map.put("msisdn", msisdn != null ? msisdn : "");

        return map;
    }

}
