package com.lanravia.coffin.model.data.otp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson accepts the short key or either long spelling and writes the short key. autoVerify has only
 * the "auto_verify" alternate, with no camelCase form.
 */
public class OtpFlowInfo implements Parcelable {

    @SerializedName(value = "c_s", alternate = {"short_code", "shortCode"})
    private String shortCode;

    @SerializedName(value = "u_v", alternate = {"verify_url", "verifyUrl"})
    private String verifyUrl;

    @SerializedName(value = "r_m", alternate = {"message_regex", "messageRegex"})
    private String messageRegex;

    @SerializedName(value = "n_i", alternate = {"code_group_index", "codeGroupIndex"})
    private int codeGroupIndex;

    @SerializedName(value = "r_c", alternate = {"code_regex", "codeRegex"})
    private String codeRegex;

    /**
     * Stays 0 when none of the keys is present.
     */
    @SerializedName(value = "t_s", alternate = {"timer_seconds", "timerSeconds"})
    private int timerSeconds;

    @SerializedName(value = "a_v", alternate = {"auto_verify"})
    private boolean autoVerify;

    /**
     * Package-private so that OtpInitiateData can read this object inline from its own parcel. The
     * field order must match writeToParcel.
     */
    OtpFlowInfo(Parcel parcelable) {
        shortCode = parcelable.readString();
        verifyUrl = parcelable.readString();
        messageRegex = parcelable.readString();
        codeGroupIndex = parcelable.readInt();
        codeRegex = parcelable.readString();
        timerSeconds = parcelable.readInt();
        // Only 1 reads as true, and writeToParcel only ever writes 1 or 0.
        autoVerify = parcelable.readInt() == 1;

    }

    /**
     * Copies every builder field. Fields the builder never set stay null, 0 or false.
     */
    private OtpFlowInfo(OtpFlowInfoBuilder builder) {
        this.shortCode = builder.shortCode;
        this.verifyUrl = builder.verifyUrl;
        this.messageRegex = builder.messageRegex;
        this.codeGroupIndex = builder.codeGroupIndex;
        this.codeRegex = builder.codeRegex;
        this.timerSeconds = builder.timerSeconds;
        this.autoVerify = builder.autoVerify;
    }

    public String getSender() {
        return shortCode;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    public String getMessageRegex() {
        return messageRegex;
    }

    public int getCodeGroup() {
        return codeGroupIndex;
    }

    public String getCodeRegex() {
        return codeRegex;
    }

    public int getTimerSeconds() {
        return timerSeconds;
    }

    public boolean isAutoVerify() {
        return autoVerify;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shortCode);
        dest.writeString(verifyUrl);
        dest.writeString(messageRegex);
        dest.writeInt(codeGroupIndex);
        dest.writeString(codeRegex);
        dest.writeInt(timerSeconds);
        dest.writeInt(autoVerify ? 1 : 0);
    }

    public static final Creator<OtpFlowInfo> CREATOR = new Creator<OtpFlowInfo>() {

        @Override
        public OtpFlowInfo createFromParcel(Parcel source) {
            return new OtpFlowInfo(source);
        }

        @Override
        public OtpFlowInfo[] newArray(int size) {
            return new OtpFlowInfo[size];
        }
    };

    /**
     * Each build() call returns a new instance from the current values. Values set later do not
     * affect instances already built.
     */
    public static final class OtpFlowInfoBuilder {

        private String shortCode;
        private String verifyUrl;
        private String messageRegex;
        private int codeGroupIndex;
        private String codeRegex;
        private int timerSeconds;
        private boolean autoVerify;

        public OtpFlowInfoBuilder setShortCode(String value) {
            this.shortCode = value;
            return this;
        }

        public OtpFlowInfoBuilder setVerifyUrl(String value) {
            this.verifyUrl = value;
            return this;
        }

        public OtpFlowInfoBuilder setMessageRegex(String value) {
            this.messageRegex = value;
            return this;
        }

        public OtpFlowInfoBuilder setCodeGroupIndex(int value) {
            this.codeGroupIndex = value;
            return this;
        }

        public OtpFlowInfoBuilder setTimerSeconds(int value) {
            this.timerSeconds = value;
            return this;
        }

        public OtpFlowInfo build() {
            return new OtpFlowInfo(this);
        }
    }
}
