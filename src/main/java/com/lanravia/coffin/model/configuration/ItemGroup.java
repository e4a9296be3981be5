/*
 * A named, parcelable list of UriItem entries with an on/off flag. StyleMap builds these groups
 * through addUris and setEnabled, and readers get a copy of the list from getItems.
 */
package com.lanravia.coffin.model.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * a named list of uri items
 */
public class ItemGroup implements Parcelable {
    private String name;
    private List<UriItem> uris;
    private boolean enabled;

    public ItemGroup(String name) {
        this.name = name;
        this.uris = new ArrayList<>();
        // A new group starts empty and disabled.
        this.enabled = false;
    }

    private ItemGroup(Parcel p) {
        name = p.readString();
        uris = p.createTypedArrayList(UriItem.CREATOR);
        enabled = p.readByte() != 0;
    }

    public List<UriItem> getItems() {
        // Returns a copy, so callers cannot add to or remove from the stored list.
        return new ArrayList<>(uris);
    }

    public boolean isEmpty() {
        return uris.size() == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Read back with createTypedArrayList(UriItem.CREATOR) in the same position.
        dest.writeTypedList(uris);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    public static final Creator<ItemGroup> CREATOR = new Creator<ItemGroup>() {
        @Override
        public ItemGroup createFromParcel(Parcel p) {
            return new ItemGroup(p);
        }

        @Override
        public ItemGroup[] newArray(int size) {
            return new ItemGroup[size];
        }
    };

    public void addUris(List<UriItem> uris) {
        // Appends in order and keeps duplicates.
        this.uris.addAll(uris);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isOperatorRequired() {
        return enabled;
    }
}
