package com.lanravia.coffin.model.configuration.i18n;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A copy of every text of an I18n, so the host's texts survive the parcel to CoffinActivity
 * whatever class the host used.
 */
public class ParcelableI18n implements I18n, Parcelable {
    private final boolean rtl;
    private final String[] texts;

    public ParcelableI18n(I18n source) {
        rtl = source.isRtl();
        texts = new String[]{
                source.getSendLabel(),
                source.getUserIdLabel(),
                source.getPhoneNumberLabel(),
                source.getEmailLabel(),
                source.getRetryLabel(),
                source.getGoBackLabel(),
                source.getPleaseWaitMessage(),
                source.getVerificationCodeLabel(),
                source.getSendingLabel(),
                source.getVerifyLabel(),
                source.getResendVerificationCodeLabel(),
                source.getUnknownErrorMessage(),
                source.getWaitBeforeRetryMessage(),
                source.getInvalidPhoneNumberMessage(),
                source.getInvalidVerificationCodeMessage(),
                source.getTermsLabel(),
                source.getAcceptLabel(),
                source.getPressBackAgainMessage(),
                source.getSelectCountryPrompt(),
                source.getSelectOperatorPrompt(),
                source.getSearchLabel(),
                source.getServiceProviderFailureMessage(),
                source.getPaymentNotSupportedMessage(),
                source.getPaymentCanceledMessage()
        };
    }

    /**
     * Reads the flag, then the texts, the order writeToParcel uses.
     */
    protected ParcelableI18n(Parcel in) {
        rtl = in.readByte() != 0;
        texts = in.createStringArray();
    }

    @Override
    public boolean isRtl() {
        return rtl;
    }

    @Override
    public String getSendLabel() {
        return texts[0];
    }

    @Override
    public String getUserIdLabel() {
        return texts[1];
    }

    @Override
    public String getPhoneNumberLabel() {
        return texts[2];
    }

    @Override
    public String getEmailLabel() {
        return texts[3];
    }

    @Override
    public String getRetryLabel() {
        return texts[4];
    }

    @Override
    public String getGoBackLabel() {
        return texts[5];
    }

    @Override
    public String getPleaseWaitMessage() {
        return texts[6];
    }

    @Override
    public String getVerificationCodeLabel() {
        return texts[7];
    }

    @Override
    public String getSendingLabel() {
        return texts[8];
    }

    @Override
    public String getVerifyLabel() {
        return texts[9];
    }

    @Override
    public String getResendVerificationCodeLabel() {
        return texts[10];
    }

    @Override
    public String getUnknownErrorMessage() {
        return texts[11];
    }

    @Override
    public String getWaitBeforeRetryMessage() {
        return texts[12];
    }

    @Override
    public String getInvalidPhoneNumberMessage() {
        return texts[13];
    }

    @Override
    public String getInvalidVerificationCodeMessage() {
        return texts[14];
    }

    @Override
    public String getTermsLabel() {
        return texts[15];
    }

    @Override
    public String getAcceptLabel() {
        return texts[16];
    }

    @Override
    public String getPressBackAgainMessage() {
        return texts[17];
    }

    @Override
    public String getSelectCountryPrompt() {
        return texts[18];
    }

    @Override
    public String getSelectOperatorPrompt() {
        return texts[19];
    }

    @Override
    public String getSearchLabel() {
        return texts[20];
    }

    @Override
    public String getServiceProviderFailureMessage() {
        return texts[21];
    }

    @Override
    public String getPaymentNotSupportedMessage() {
        return texts[22];
    }

    @Override
    public String getPaymentCanceledMessage() {
        return texts[23];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (rtl ? 1 : 0));
        dest.writeStringArray(texts);
    }

    public static final Creator<ParcelableI18n> CREATOR = new Creator<ParcelableI18n>() {
        @Override
        public ParcelableI18n createFromParcel(Parcel in) {
            return new ParcelableI18n(in);
        }

        @Override
        public ParcelableI18n[] newArray(int size) {
            return new ParcelableI18n[size];
        }
    };
}
