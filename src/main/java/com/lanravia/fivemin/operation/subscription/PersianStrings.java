package com.lanravia.fivemin.operation.subscription;

import com.lanravia.coffin.model.configuration.i18n.I18n;

public class PersianStrings implements I18n {


    @Override
    public boolean isRtl() {
        // Always true, independent of the device locale, so whatever consumes this I18n lays text
        // and controls out right to left.
        return true;
    }

    @Override
    public String getSendLabel() {
        // The same escape sequence closes getSendingLabel and opens
        // getResendVerificationCodeLabel; those are separate literals, so a change here does not
        // reach them.
        return "\u0627\u0631\u0633\u0627\u0644";
    }

    @Override
    public String getUserIdLabel() {
        // This exact sequence also opens getInvalidPhoneNumberMessage's text, so rewording it here
        // leaves that message with the old words.
        return "\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644";
    }

    /**
     * Returns exactly the same text as getUserIdLabel; change both together if they should
     * stay equal.
     */
    @Override
    public String getPhoneNumberLabel() {
        return "\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644";
    }

    @Override
    public String getEmailLabel() {
        return "\u0627\u06cc\u0645\u06cc\u0644";
    }

    @Override
    public String getRetryLabel() {
        return "\u062a\u0644\u0627\u0634 \u0645\u062c\u062f\u062f";
    }


    @Override
    public String getGoBackLabel() {
        // The same sequence appears inside getPressBackAgainMessage as its own literal and must be
        // edited there separately.
        return "\u0628\u0627\u0632\u06af\u0634\u062a";
    }

    @Override
    public String getPleaseWaitMessage() {
        return "\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0627\u0634\u06cc\u062f";
    }

    @Override
    public String getVerificationCodeLabel() {
        // This text recurs at the end of getResendVerificationCodeLabel and at the start of
        // getInvalidVerificationCodeMessage, and its last word is getVerifyLabel's whole text; an
        // edit to one does not carry to the others.
        return "\u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f";
    }

    @Override
    public String getSendingLabel() {
        return "\u062f\u0631 \u062d\u0627\u0644 \u0627\u0631\u0633\u0627\u0644";
    }

    @Override
    public String getVerifyLabel() {
        return "\u062a\u0627\u06cc\u06cc\u062f";
    }

    @Override
    public String getResendVerificationCodeLabel() {
        return "\u0627\u0631\u0633\u0627\u0644 \u0645\u062c\u062f\u062f \u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f";
    }

    @Override
    public String getUnknownErrorMessage() {
        return "\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a. \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u0627\u0645\u062a\u062d\u0627\u0646 \u06a9\u0646\u06cc\u062f";
    }

    @Override
    public String getWaitBeforeRetryMessage() {
        return "\u0628\u0639\u062f\u0627 \u0627\u0645\u062a\u062d\u0627\u0646 \u06a9\u0646\u06cc\u062f";
    }

    @Override
    public String getInvalidPhoneNumberMessage() {
        return "\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a";
    }

    @Override
    public String getInvalidVerificationCodeMessage() {
        return "\u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a";
    }

    @Override
    public String getTermsLabel() {
        return "\u0634\u0631\u0627\u06cc\u0637 \u0627\u0633\u062a\u0641\u0627\u062f\u0647";
    }

    @Override
    public String getAcceptLabel() {
        return "\u064e\u0642\u0628\u0648\u0644";
    }

    @Override
    public String getPressBackAgainMessage() {
        return "\u0628\u0631\u0627\u06cc \u062e\u0631\u0648\u062c \u062f\u06a9\u0645\u0647 \u0628\u0627\u0632\u06af\u0634\u062a \u0631\u0627 \u0645\u062c\u062f\u062f\u0627 \u0641\u0634\u0627\u0631 \u062f\u0647\u06cc\u062f";
    }

    @Override
    public String getSelectCountryPrompt() {
        return "\u06a9\u0634\u0648\u0631 \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f";
    }

    @Override
    public String getSelectOperatorPrompt() {
        return "\u0627\u067e\u0631\u0627\u062a\u0648\u0631 \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f";
    }

    @Override
    public String getSearchLabel() {
        return "\u062c\u0633\u062a\u062c\u0648";
    }

    @Override
    public String getServiceProviderFailureMessage() {
        // getPaymentNotSupportedMessage and getPaymentCanceledMessage return this exact literal
        // too, so all three cases show one identical message. Giving any of them its own wording
        // means editing only that method.
        return "\u067e\u0631\u062f\u0627\u062e\u062a \u0627\u0645\u06a9\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a";
    }

    @Override
    public String getPaymentNotSupportedMessage() {
        return "\u067e\u0631\u062f\u0627\u062e\u062a \u0627\u0645\u06a9\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a";
    }

    @Override
    public String getPaymentCanceledMessage() {
        return "\u067e\u0631\u062f\u0627\u062e\u062a \u0627\u0645\u06a9\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a";
    }
}
