/*
 * Carries a notification payload plus two Target values: getTarget is used for the intent that
 * opens when the system notification is tapped, and getDialogClickTarget for the dialog's positive
 * button. Gson fills the fields from either the long or the short JSON key. Being Parcelable lets
 * the whole object travel in Intent extras and fragment arguments.
 */
package com.lanravia.fivemin.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.model.Target;
import com.lanravia.nargeel.smartnotification.smart.SmartNotification;

public class NotificationData extends SmartNotification implements Parcelable {


    @SerializedName(value = "target", alternate = "tt")
    private Target target;

    @SerializedName(value = "dialog_click_target", alternate = "dct")
    private Target dialogClickTarget;


    /**
     * Reads the superclass fields first, then target, then dialogClickTarget, which is the exact
     * order writeToParcel writes them; changing the order on one side only would swap or corrupt
     * the values.
     */
    protected NotificationData(Parcel in) {
        super(in);

        target = in.readParcelable(Target.class.getClassLoader());
        dialogClickTarget = in.readParcelable(Target.class.getClassLoader());
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(target, flags);
        dest.writeParcelable(dialogClickTarget, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android looks up this field by name to rebuild instances from a Parcel; the work is
     * delegated to ParcelCreator.
     */
    public static final Parcelable.Creator<NotificationData> CREATOR = new ParcelCreator();

    public Target getTarget() {
        return target;
    }

    public Target getDialogClickTarget() {
        return dialogClickTarget;
    }

    private static class ParcelCreator implements Parcelable.Creator<NotificationData> {

        @Override
        public NotificationData createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override
        public NotificationData[] newArray(int size) {
            return createArray(size);
        }

        public NotificationData fromParcel(Parcel source) {
            return new NotificationData(source);
        }

        public NotificationData[] createArray(int size) {
            return new NotificationData[size];
        }
    }
}
