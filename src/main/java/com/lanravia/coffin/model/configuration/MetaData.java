/*
 * A title plus two string maps, params and headers, that can be sent through a Parcel. Both maps
 * start null and are created on first use by ensureParams and ensureHeaders. The getters hand out
 * copies, so callers change params only through putParam.
 */
package com.lanravia.coffin.model.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class MetaData implements Parcelable {
    private String title;
    private Map<String, String> params;
    private Map<String, String> headers;

    /**
     * Leaves both maps null until a getter, putParam or writeToParcel creates them.
     */
    public MetaData() {
    }

    protected MetaData(Parcel in) {
        this.title = in.readString();

        // The layout is title, header count, header key/value pairs, then param count and pairs;
        // for no headers and params {a=1} that is title, 0, 1, "a", "1".
        int size = in.readInt();
        this.headers = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            headers.put(key, value);
        }

        size = in.readInt();
        this.params = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            params.put(key, value);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MetaData putParam(String key, String value) {
        ensureParams();
        params.put(key, value);
        return this;
    }

    private void ensureParams() {
        if (params == null) {
            params = new HashMap<>();
        }
    }

    public Map<String, String> getParams() {
        ensureParams();
        // A copy, so edits to the returned map do not reach this object.
        return new HashMap<>(params);
    }

    public Map<String, String> getHeaders() {
        ensureHeaders();
        return new HashMap<>(headers);
    }

    private void ensureHeaders() {
        if (headers == null) {
            headers = new HashMap<>();
        }
    }

    public static final Creator<MetaData> CREATOR = new Creator<MetaData>() {
        @Override
        public MetaData createFromParcel(Parcel in) {
            return new MetaData(in);
        }

        @Override
        public MetaData[] newArray(int size) {
            return new MetaData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Creates any missing map so that size() below never runs on null; an unset map is written
        // as a count of 0.
        ensureParams();
        ensureHeaders();

        dest.writeString(title);
        dest.writeInt(headers.size());

        // HashMap order is unspecified, but the reader puts each pair back by key, so order does
        // not matter.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            dest.writeString(header.getKey());
            dest.writeString(header.getValue());
        }
        dest.writeInt(params.size());

        for (Map.Entry<String, String> param : params.entrySet()) {
            dest.writeString(param.getKey());
            dest.writeString(param.getValue());
        }
    }
}
