/*
 * An immutable pairing of a Uri and a text label that can be sent through a Parcel, used as the
 * entries of an ItemGroup.
 */
package com.lanravia.coffin.model.configuration;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * holds a resource uri and its label
 */
public class UriItem implements Parcelable {
    private Uri uri;
    private String label;

    public UriItem(Uri uri, String label) {
        this.uri = uri;
        this.label = label;
    }

    private UriItem(Parcel p) {
        // Reads the Uri with its own class loader, matching the writeParcelable call in
        // writeToParcel; the label follows it in the same order.
        uri = p.readParcelable(Uri.class.getClassLoader());
        label = p.readString();
    }

    public Uri getUri() {
        return uri;
    }

    public String getLabel() {
        return label;
    }

    public static final Creator<UriItem> CREATOR = new Creator<UriItem>() {
        @Override
        public UriItem createFromParcel(Parcel source) {
            return new UriItem(source);
        }

        @Override
        public UriItem[] newArray(int size) {
            return new UriItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(label);
    }
}
