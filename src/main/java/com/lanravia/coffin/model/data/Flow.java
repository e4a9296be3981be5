/*
 * Base model for a flow record that Gson reads from JSON and that Android passes between
 * components as a Parcelable. The JsonAdapter annotation routes Gson decoding through
 * FlowDeserializer, which reads the type field and picks a subclass. Each field maps to a short
 * JSON key with longer alternates. Parcelling writes the scalars in a fixed order and then two
 * count-prefixed string maps, and the Parcel constructor must read them back in exactly that
 * order.
 */
package com.lanravia.coffin.model.data;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Flow declares no CREATOR, so the lint check is silenced; subclasses such as NoOpFlow supply
 * their own.
 */
@JsonAdapter(FlowDeserializer.class)
@SuppressLint("ParcelCreator")
public class Flow implements Parcelable {

    /**
     * The type codes are not contiguous (3, 7 and others are unused), and FlowDeserializer rejects
     * any code outside this set.
     */
    public static final int TYPE_NO_OP = 0;
    public static final int TYPE_OTP = 1;
    public static final int TYPE_CONSENT = 2;
    public static final int TYPE_CHARKHOONE = 4;
    public static final int TYPE_MPL = 5;
    public static final int TYPE_CHARKHOONE_CLASSIC = 6;
    public static final int TYPE_TPAY = 8;
    public static final int TYPE_IN_APP_BILLING = 10;
    public static final int TYPE_MPL_SEP = 20;
    public static final int TYPE_AUTH = 30;

    /**
     * Gson accepts either the short key or an alternate, so {"t":1} and {"type":1} both set type
     * to 1.
     */
    @SerializedName(value = "t", alternate = "type")
    private int type;

    @SerializedName(value = "i_t", alternate = "title")
    private String title;

    @SerializedName(value = "i_d", alternate = "description")
    private String description;

    @SerializedName(value = "s_msg", alternate = "message")
    private String message;

    @SerializedName(value = "i_tc", alternate = "terms")
    private String terms;

    @SerializedName(value = "b_d", alternate = {"default_flow", "defaultFlow"})
    private boolean defaultFlow;

    @SerializedName(value = "m_ph", alternate = {"post_headers", "postHeaders"})
    private Map<String, String> postHeaders;

    @SerializedName(value = "m_pp", alternate = {"post_parameters", "postParameters"})
    private Map<String, String> postParameters;

    /**
     * The maps stay null here unless something sets them afterwards.
     */
    public Flow() {
        // NO-OP
    }

    public Flow(int type, String title, String description, String message, String terms, Map<String, String> postHeaders,
            Map<String, String> postParameters, boolean defaultFlow) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.message = message;
        this.terms = terms;
        this.defaultFlow = defaultFlow;
        // A null map is replaced with an empty HashMap, so writeToParcel can read its size.
        this.postHeaders = postHeaders == null ? new HashMap<>() : postHeaders;
        this.postParameters = postParameters == null ? new HashMap<>() : postParameters;
    }

    protected Flow(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.message = in.readString();
        this.terms = in.readString();
        // The boolean is rebuilt from the single byte that writeToParcel writes, and any nonzero
        // value counts as true.
        this.defaultFlow = in.readByte() != 0;
        postHeaders = new HashMap<>();
        postParameters = new HashMap<>();
        // Each map is read as a count followed by that many pairs. Headers come before parameters
        // to match the write order.
        readIntoMap(in, in.readInt(), postHeaders);
        readIntoMap(in, in.readInt(), postParameters);
    }

    /**
     * Reads size pairs, key first and then value. A repeated key keeps the last value, and a size
     * of zero or less adds nothing.
     */
    protected void readIntoMap(Parcel in, int size, Map<String, String> map) {
        for (int i = 0; i < size; ++i) {
            map.put(in.readString(), in.readString());
        }
    }

    public boolean isDefaultFlow() {
        return defaultFlow;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public String getTerms() {
        return terms;
    }

    public Map<String, String> getPostHeaders() {
        return postHeaders;
    }

    public Map<String, String> getPostParameters() {
        return postParameters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(message);
        dest.writeString(terms);
        dest.writeByte((byte) (defaultFlow ? 1 : 0));
        // The size goes first so the reader knows how many pairs follow. With two headers, the
        // parcel holds 2, key1, value1, key2, value2.
        dest.writeInt(postHeaders.size());
        for (Map.Entry<String, String> entry : postHeaders.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeInt(postParameters.size());
        for (Map.Entry<String, String> entry : postParameters.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }
}
