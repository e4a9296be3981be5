package com.lanravia.coffin.model.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * a map of styling keys and styling value
 */
public class StyleMap implements Parcelable {
    private final Map<String, ItemGroup> groups;
    private String color;


    public StyleMap() {
        groups = new HashMap<>();
        color = "#88acacac";
    }

    /**
     * Reads a count, then that many key and group pairs, then the color, matching writeToParcel.
     */
    private StyleMap(Parcel p) {
        final int size = p.readInt();
        groups = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            groups.put(p.readString(), (ItemGroup) p.readParcelable(ItemGroup.class.getClassLoader()));
        }
        color = p.readString();
    }

    public String getColor() {
        return color;
    }

    /**
     * add new resource uri to style map
     *
     * @param key  item group name
     * @param uris list of links
     * @return this
     */
    public StyleMap putGroup(String key, UriItem... uris) {
        return putGroup(key, false, uris);
    }


    /**
     * add new resource uri to style map
     *
     * @param key  item group name
     * @param uris list of links
     * @return this
     */
    public StyleMap putGroup(String key, boolean enabled, UriItem... uris) {
        // An empty call removes the group only if it already holds no items; a group with items is
        // left as it was, including its enabled flag.
        if (uris == null || uris.length == 0) {
            removeEmptyGroup(key);
            return this;
        }
        ItemGroup group = groups.get(key);

        // Existing groups are merged into: new items are appended and enabled is overwritten by
        // this call's value.
        if (group == null) {
            group = new ItemGroup(key);
        }

        group.setEnabled(enabled);
        group.addUris(Arrays.asList(uris));
        groups.put(key, group);
        return this;
    }

    private void removeEmptyGroup(String key) {
        final ItemGroup group = groups.get(key);

        if (group != null && group.isEmpty()) {
            groups.remove(key);
        }
    }

    /**
     * get items in a given key
     *
     * @param key item group name
     * @return the group if found and not empty, a new empty group otherwise
     */
    public ItemGroup getGroup(String key) {
        final ItemGroup group = groups.get(key);

        // Missing and empty groups look the same to callers; the new group returned here is not
        // stored, so changes to it do not reach this map.
        if (group == null || group.isEmpty()) {
            return new ItemGroup(key);
        }

        return group;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groups.size());
        for (Map.Entry<String, ItemGroup> entry : groups.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
        dest.writeString(color);
    }

    public static final Creator<StyleMap> CREATOR = new Creator<StyleMap>() {
        @Override
        public StyleMap createFromParcel(Parcel in) {
            return new StyleMap(in);
        }

        @Override
        public StyleMap[] newArray(int size) {
            return new StyleMap[size];
        }
    };
}
