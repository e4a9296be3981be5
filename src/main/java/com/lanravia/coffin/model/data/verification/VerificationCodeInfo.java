package com.lanravia.coffin.model.data.verification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Server reply to a code request. Any key missing from the JSON leaves its field at false, 0 or
 * null.
 */
public class VerificationCodeInfo implements Parcelable {

    @SerializedName("success")
    private boolean success;

    @SerializedName("code")
    private int code;

    @SerializedName("short_code")
    private String shortCode;

    @SerializedName("timer")
    private int timer;

    @SerializedName("regex")
    private String regex;

    @SerializedName("regex_code_group")
    private int regexCodeGroup;

    @SerializedName("retryable")
    private boolean retryable;

    @SerializedName("message")
    private String message;

    @SerializedName("description")
    private String description;

    @SerializedName("verify_url")
    private String verifyUrl;

    @SerializedName("auto_verify")
    private boolean autoVerify;

    public VerificationCodeInfo() {
    }

    /**
     * Reads fields in the same order and widths that writeToParcel uses: success and retryable as
     * bytes, autoVerify as an int. Changing one side alone shifts every later field.
     */
    VerificationCodeInfo(Parcel in) {
        // Any non-zero byte reads as true.
        success = in.readByte() != 0;
        code = in.readInt();
        shortCode = in.readString();
        timer = in.readInt();
        regex = in.readString();
        regexCodeGroup = in.readInt();
        retryable = in.readByte() != 0;
        message = in.readString();
        description = in.readString();
        verifyUrl = in.readString();
        // Only exactly 1 reads as true, and writeToParcel only ever writes 1 or 0.
        autoVerify = in.readInt() == 1;
    }

    public boolean isSuccessful() {
        return success;
    }

    public int getStatus() {
        return code;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    /**
     * A missing "code" key leaves code at 0, so this returns false.
     */
    public boolean useAlternateError() {
        return code == 11;
    }

    public int getTimerSeconds() {
        return timer;
    }

    public String getMessageRegex() {
        return regex;
    }

    public int getCodeGroupIndex() {
        return regexCodeGroup;
    }

    public String getShortCode() {
        return shortCode;
    }

    public boolean isValid() {
        return autoVerify;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeInt(code);
        dest.writeString(shortCode);
        dest.writeInt(timer);
        dest.writeString(regex);
        dest.writeInt(regexCodeGroup);
        dest.writeByte((byte) (retryable ? 1 : 0));
        dest.writeString(message);
        dest.writeString(description);
        dest.writeString(verifyUrl);
        dest.writeInt(autoVerify ? 1 : 0);
    }

    public static final Creator<VerificationCodeInfo> CREATOR = new Creator<VerificationCodeInfo>() {

        @Override
        public VerificationCodeInfo createFromParcel(Parcel source) {
            return new VerificationCodeInfo(source);

        }

        @Override
        public VerificationCodeInfo[] newArray(int size) {
            return new VerificationCodeInfo[size];
        }
    };

}
