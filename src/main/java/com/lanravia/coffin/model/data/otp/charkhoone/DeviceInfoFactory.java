package com.lanravia.coffin.model.data.otp.charkhoone;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.annotations.SerializedName;

/**
 * Describes this device for the vendor's sign registration.
 */
public class DeviceInfoFactory {
    private final Context context;

    public DeviceInfoFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public DeviceInfo create() {
        DeviceInfo info = new DeviceInfo();
        info.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        info.sdkInt = Build.VERSION.SDK_INT;
        return info;
    }

    /**
     * Sent as JSON inside the register and verify sign requests.
     */
    public static class DeviceInfo {
        @SerializedName("deviceId")
        String deviceId;

        @SerializedName("brand")
        String brand;

        @SerializedName("model")
        String model;

        @SerializedName("osVersion")
        String osVersion;

        @SerializedName("sdkInt")
        int sdkInt;
    }
}
