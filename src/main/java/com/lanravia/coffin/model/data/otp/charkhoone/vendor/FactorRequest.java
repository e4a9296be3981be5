package com.lanravia.coffin.model.data.otp.charkhoone.vendor;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the make-factor and pay calls; unset fields are left out of the JSON.
 */
public class FactorRequest {

    @SerializedName("articleId")
    private Long articleId;

    @SerializedName("type")
    private String type;

    @SerializedName("payment")
    private String payment;

    @SerializedName("developerPayload")
    private String developerPayload;

    @SerializedName("factorId")
    private Long factorId;

    private FactorRequest(Builder builder) {
        articleId = builder.articleId;
        type = builder.type;
        payment = builder.payment;
        developerPayload = builder.developerPayload;
        factorId = builder.factorId;
    }

    public static final class Builder {
        private Long articleId;
        private String type;
        private String payment;
        private String developerPayload;
        private Long factorId;

        public Builder articleId(Long value) {
            articleId = value;
            return this;
        }

        public Builder type(String value) {
            type = value;
            return this;
        }

        public Builder payment(String value) {
            payment = value;
            return this;
        }

        public Builder developerPayload(String value) {
            developerPayload = value;
            return this;
        }

        public Builder factorId(Long value) {
            factorId = value;
            return this;
        }

        public FactorRequest build() {
            return new FactorRequest(this);
        }
    }
}
