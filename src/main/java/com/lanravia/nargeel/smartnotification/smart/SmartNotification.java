package com.lanravia.nargeel.smartnotification.smart;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A notification sent by the server: a title and a description, both optional.
 */
public abstract class SmartNotification implements Parcelable {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    protected SmartNotification(Parcel in) {
        title = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Called just before the notification is posted. Subclasses that act on being shown override
     * it.
     */
    public void trigger(Context context) {
    }
}
