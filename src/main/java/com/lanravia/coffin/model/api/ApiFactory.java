package com.lanravia.coffin.model.api;

public interface ApiFactory {
    /**
     * Hands out a ProfileApi; the PaymentApi comes from getPaymentApi.
     */
    ProfileApi getProfileApi();

    UserAttributeApi getUserAttributeApi();

    OtpApi getOtpApi();

    VendorApi getVendorApi();

    CharkhooneApi getCharkhooneApi();

    TransferApi getTransferApi();

    PurchaseApi getPurchaseApi();

    SepmplApi getSepmplApi();

    OtpVerifyApi getOtpVerifyApi();

    PaymentApi getPaymentApi();
}
