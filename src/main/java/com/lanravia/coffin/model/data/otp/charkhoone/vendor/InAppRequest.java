package com.lanravia.coffin.model.data.otp.charkhoone.vendor;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the purchase query call.
 */
public class InAppRequest {

    @SerializedName("packageName")
    private String packageName;

    @SerializedName("sku")
    private String sku;

    @SerializedName("type")
    private String type;

    private InAppRequest(Builder builder) {
        packageName = builder.packageName;
        sku = builder.sku;
        type = builder.type;
    }

    public static final class Builder {
        private String packageName;
        private String sku;
        private String type;

        public Builder packageName(String value) {
            packageName = value;
            return this;
        }

        public Builder sku(String value) {
            sku = value;
            return this;
        }

        public Builder type(String value) {
            type = value;
            return this;
        }

        public InAppRequest build() {
            return new InAppRequest(this);
        }
    }
}
