package com.lanravia.coffin.model.api.impl;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanravia.coffin.model.api.ApiFactory;
import com.lanravia.coffin.model.api.CharkhooneApi;
import com.lanravia.coffin.model.api.OtpApi;
import com.lanravia.coffin.model.api.OtpVerifyApi;
import com.lanravia.coffin.model.api.PaymentApi;
import com.lanravia.coffin.model.api.ProfileApi;
import com.lanravia.coffin.model.api.PurchaseApi;
import com.lanravia.coffin.model.api.SepmplApi;
import com.lanravia.coffin.model.api.TransferApi;
import com.lanravia.coffin.model.api.UserAttributeApi;
import com.lanravia.coffin.model.api.VendorApi;
import com.lanravia.coffin.model.configuration.MetaData;
import com.lanravia.coffin.model.data.Flow;
import com.lanravia.coffin.model.data.FlowDeserializer;
import com.lanravia.coffin.model.data.otp.charkhoone.DeviceInfoFactory;

import okhttp3.OkHttpClient;

public class ServiceLocator implements ApiFactory {
    private final UserAttributeApi userAttributeApi;
    private final OtpApi otpApi;
    private final VendorApi vendorApi;
    private final CharkhooneApi charkhooneApi;
    private final TransferApi transferApi;
    private final SepmplApi sepmplApi;
    private final PurchaseApi purchaseApi;
    private final OtpVerifyApi otpVerifyApi;
    private final ProfileApi profileApi;
    private final PaymentApi paymentApi;

    public ServiceLocator(MetaData metaData, DeviceInfoFactory deviceInfoFactory) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Flow.class, new FlowDeserializer())
                .create();
        OkHttpClient client = new OkHttpClient();
        Handler handler = new Handler(Looper.getMainLooper());
        userAttributeApi = new UserAttributeClient(client, handler, gson, metaData);
        otpApi = new OtpClient2(client, handler, gson);
        vendorApi = new VendorClient(client, handler, gson, deviceInfoFactory);
        charkhooneApi = new CharkhooneClient(client, handler, gson);
        transferApi = new MplClient(client, handler, gson);
        sepmplApi = new TransactionClient(client, handler, gson);
        purchaseApi = new PurchaseClient(client, handler, gson);
        otpVerifyApi = new OtpClient(client, handler, gson);
        profileApi = new HeaderFetcher(client, handler, gson);
        paymentApi = new PaymentClient(client, handler, gson);
    }

    @Override
    public ProfileApi getProfileApi() {
        return profileApi;
    }

    @Override
    public UserAttributeApi getUserAttributeApi() {
        return userAttributeApi;
    }

    @Override
    public OtpApi getOtpApi() {
        return otpApi;
    }

    @Override
    public VendorApi getVendorApi() {
        return vendorApi;
    }

    @Override
    public CharkhooneApi getCharkhooneApi() {
        return charkhooneApi;
    }

    @Override
    public TransferApi getTransferApi() {
        return transferApi;
    }

    @Override
    public PurchaseApi getPurchaseApi() {
        return purchaseApi;
    }

    @Override
    public SepmplApi getSepmplApi() {
        return sepmplApi;
    }

    @Override
    public OtpVerifyApi getOtpVerifyApi() {
        return otpVerifyApi;
    }

    @Override
    public PaymentApi getPaymentApi() {
        return paymentApi;
    }
}
