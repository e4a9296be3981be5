package com.lanravia.coffin.model.configuration.i18n;

/**
 * The texts of the coffin screens. HardCodeEnglishI18n and HardCodeFarsiI18n are the built-in
 * sets; a host may pass its own through AppearanceConfig.setI18n.
 */
public interface I18n {

    /**
     * True when the texts are laid out right to left.
     */
    boolean isRtl();

    String getSendLabel();

    String getUserIdLabel();

    String getPhoneNumberLabel();

    String getEmailLabel();

    String getRetryLabel();

    String getGoBackLabel();

    String getPleaseWaitMessage();

    String getVerificationCodeLabel();

    String getSendingLabel();

    String getVerifyLabel();

    String getResendVerificationCodeLabel();

    String getUnknownErrorMessage();

    String getWaitBeforeRetryMessage();

    String getInvalidPhoneNumberMessage();

    String getInvalidVerificationCodeMessage();

    String getTermsLabel();

    String getAcceptLabel();

    String getPressBackAgainMessage();

    String getSelectCountryPrompt();

    String getSelectOperatorPrompt();

    String getSearchLabel();

    String getServiceProviderFailureMessage();

    String getPaymentNotSupportedMessage();

    String getPaymentCanceledMessage();
}
