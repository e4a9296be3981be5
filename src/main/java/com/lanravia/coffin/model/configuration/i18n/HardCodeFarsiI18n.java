/*
 * Supplies fixed Farsi UI text for the same I18n contract as the English set, method for method.
 * Each method returns a literal with no lookup or state. It marks itself right-to-left so that
 * consumers reading isRtl can lay these strings out in that direction. The class holds no fields,
 * so serializing an instance keeps only its class.
 */
package com.lanravia.coffin.model.configuration.i18n;

import java.io.Serializable;

public class HardCodeFarsiI18n implements I18n, Serializable {

    /**
     * Returns true here, unlike the English set, because Farsi script runs right to left.
     */
    @Override
    public boolean isRtl() {
        return true;
    }

    @Override
    public String getSendLabel() {
        return "ارسال";
    }

    @Override
    public String getUserIdLabel() {
        return "شناسه کاربر";
    }

    @Override
    public String getPhoneNumberLabel() {
        return "شماره موبایل";
    }

    @Override
    public String getEmailLabel() {
        return "ایمیل";
    }

    @Override
    public String getRetryLabel() {
        return "تلاش مجدد";
    }

    @Override
    public String getGoBackLabel() {
        return "بازگشت";
    }

    /**
     * This literal has no trailing ellipsis, unlike the English wait message.
     */
    @Override
    public String getPleaseWaitMessage() {
        return "لطفا منتظر باشید";
    }

    @Override
    public String getVerificationCodeLabel() {
        return "کد تایید";
    }

    @Override
    public String getSendingLabel() {
        return "در حال ارسال";
    }

    @Override
    public String getVerifyLabel() {
        return "تایید";
    }

    @Override
    public String getResendVerificationCodeLabel() {
        return "ارسال مجدد کد تایید";
    }

    @Override
    public String getUnknownErrorMessage() {
        return "خطایی رخ داده است. لطفا مجددا امتحان کنید";
    }

    /**
     * Carries the same five-minute figure as the English text; keep the two in step when the wait
     * changes.
     */
    @Override
    public String getWaitBeforeRetryMessage() {
        return "لطفا بعد از 5 دقیقه مجددا امتحان کنید";
    }

    @Override
    public String getInvalidPhoneNumberMessage() {
        return "شماره تلفن اشتباه است";
    }

    @Override
    public String getInvalidVerificationCodeMessage() {
        return "کد تایید اشتباه است";
    }

    @Override
    public String getTermsLabel() {
        return "شرایط استفاده";
    }

    @Override
    public String getAcceptLabel() {
        return "قبول";
    }

    @Override
    public String getPressBackAgainMessage() {
        return "برای خروج دکمه بازگشت را مجددا فشار دهید";
    }

    @Override
    public String getSelectCountryPrompt() {
        return "کشور خود را انتخاب کنید";
    }

    @Override
    public String getSelectOperatorPrompt() {
        return "لطفا اپراتور خود را انتخاب کنید";
    }

    @Override
    public String getSearchLabel() {
        return "جستجو";
    }

    /**
     * The payment outcome messages follow, each matching the English method of the same name.
     */
    @Override
    public String getServiceProviderFailureMessage() {
        return "خطای سرویس دهنده پرداخت";
    }

    @Override
    public String getPaymentNotSupportedMessage() {
        return "عملیات پرداخت توسط سرویس دهنده پشتیبانی نمی شود";
    }

    @Override
    public String getPaymentCanceledMessage() {
        return "عملیات پرداخت لغو شد یا با خطا مواجه شده است";
    }

}
