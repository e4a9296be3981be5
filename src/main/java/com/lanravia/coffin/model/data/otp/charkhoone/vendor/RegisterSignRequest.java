package com.lanravia.coffin.model.data.otp.charkhoone.vendor;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.otp.charkhoone.DeviceInfoFactory;

/**
 * Body of the register and verify sign calls; unset fields are left out of the JSON.
 */
public class RegisterSignRequest {

    @SerializedName("device")
    private DeviceInfoFactory.DeviceInfo device;

    @SerializedName("mtnNum")
    private String mtnNum;

    @SerializedName("username")
    private String username;

    @SerializedName("mtnCode")
    private String mtnCode;

    private RegisterSignRequest(Builder builder) {
        device = builder.device;
        mtnNum = builder.mtnNum;
        username = builder.username;
        mtnCode = builder.mtnCode;
    }

    public static final class Builder {
        private final DeviceInfoFactory.DeviceInfo device;
        private String mtnNum;
        private String username;
        private String mtnCode;

        public Builder(DeviceInfoFactory.DeviceInfo device) {
            this.device = device;
        }

        public Builder mtnNum(String value) {
            mtnNum = value;
            return this;
        }

        public Builder username(String value) {
            username = value;
            return this;
        }

        public Builder mtnCode(String value) {
            mtnCode = value;
            return this;
        }

        public RegisterSignRequest build() {
            return new RegisterSignRequest(this);
        }
    }
}
