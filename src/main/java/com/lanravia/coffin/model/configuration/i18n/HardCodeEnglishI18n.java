/*
 * Supplies fixed English UI text for the I18n contract. Each method returns a string literal with
 * no lookup, locale check or state, so every call gives the same text. The class has no fields, so
 * a serialized instance carries only its class. Any other I18n, such as the Farsi set, can stand
 * in for it without other changes.
 */
package com.lanravia.coffin.model.configuration.i18n;

import java.io.Serializable;

public class HardCodeEnglishI18n implements I18n, Serializable {

    /**
     * Reports left-to-right text; the Farsi set returns true here.
     */
    @Override
    public boolean isRtl() {
        return false;
    }

    @Override
    public String getSendLabel() {
        return "Send";
    }

    @Override
    public String getUserIdLabel() {
        return "User ID";
    }

    @Override
    public String getPhoneNumberLabel() {
        return "Phone Number";
    }

    @Override
    public String getEmailLabel() {
        return "E-Mail";
    }

    @Override
    public String getRetryLabel() {
        return "Retry";
    }

    @Override
    public String getGoBackLabel() {
        return "Go Back";
    }

    /**
     * The trailing ellipsis is part of the literal, so callers need not add one.
     */
    @Override
    public String getPleaseWaitMessage() {
        return "Please Wait...";
    }

    @Override
    public String getVerificationCodeLabel() {
        return "Verification Code";
    }

    @Override
    public String getSendingLabel() {
        return "Sending";
    }

    @Override
    public String getVerifyLabel() {
        return "Verify";
    }

    @Override
    public String getResendVerificationCodeLabel() {
        return "Resend Verification Code";
    }

    @Override
    public String getUnknownErrorMessage() {
        return "Unknown error happened. Please try again later";
    }

    /**
     * The five-minute figure is fixed text and is not tied to any timer in this class. The Farsi
     * message carries the same number, so the two must change together.
     */
    @Override
    public String getWaitBeforeRetryMessage() {
        return "Please wait about 5 minutes then try again";
    }

    @Override
    public String getInvalidPhoneNumberMessage() {
        return "Invalid Phone Number";
    }

    @Override
    public String getInvalidVerificationCodeMessage() {
        return "Invalid verification code";
    }

    @Override
    public String getTermsLabel() {
        return "Terms and conditions";
    }

    @Override
    public String getAcceptLabel() {
        return "Accept";
    }

    @Override
    public String getPressBackAgainMessage() {
        return "Press back again to exit";
    }

    @Override
    public String getSelectCountryPrompt() {
        return "Select a country";
    }

    @Override
    public String getSelectOperatorPrompt() {
        return "Please select your operator";
    }

    @Override
    public String getSearchLabel() {
        return "Search";
    }

    /**
     * The last three messages cover payment outcomes rather than the phone, code and terms labels
     * above.
     */
    @Override
    public String getServiceProviderFailureMessage() {
        return "Service provider failure";
    }

    @Override
    public String getPaymentNotSupportedMessage() {
        return "Service provider does not support the payment action";
    }

    @Override
    public String getPaymentCanceledMessage() {
        return "Payment operation canceled or has failed";
    }

}
