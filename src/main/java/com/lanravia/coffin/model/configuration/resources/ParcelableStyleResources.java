package com.lanravia.coffin.model.configuration.resources;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A copy of the three layout ids of a ResourceIdProvider that can travel in a parcel.
 */
public class ParcelableStyleResources implements ResourceIdProvider, Parcelable {
    private final int userIdResId;
    private final int checkViewResId;
    private final int otpResId;

    public ParcelableStyleResources(ResourceIdProvider source) {
        userIdResId = source.getUserIdResId();
        checkViewResId = source.getCheckViewResId();
        otpResId = source.getOtpResId();
    }

    protected ParcelableStyleResources(Parcel in) {
        userIdResId = in.readInt();
        checkViewResId = in.readInt();
        otpResId = in.readInt();
    }

    @Override
    public int getUserIdResId() {
        return userIdResId;
    }

    @Override
    public int getCheckViewResId() {
        return checkViewResId;
    }

    @Override
    public int getOtpResId() {
        return otpResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userIdResId);
        dest.writeInt(checkViewResId);
        dest.writeInt(otpResId);
    }

    public static final Creator<ParcelableStyleResources> CREATOR = new Creator<ParcelableStyleResources>() {
        @Override
        public ParcelableStyleResources createFromParcel(Parcel in) {
            return new ParcelableStyleResources(in);
        }

        @Override
        public ParcelableStyleResources[] newArray(int size) {
            return new ParcelableStyleResources[size];
        }
    };
}
