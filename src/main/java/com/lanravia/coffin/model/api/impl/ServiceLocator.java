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
    private final UserAttributeApi configService;
    private final OtpApi otpService;
    private final VendorApi deviceService;
    private final CharkhooneApi sessionService;
    private final TransferApi mplService;
    private final SepmplApi transactionService;
    private final PurchaseApi purchaseService;
    private final OtpVerifyApi profileService;
    private final ProfileApi headerService;
    private final PaymentApi billingService;

    public ServiceLocator(MetaData metaData, DeviceInfoFactory deviceInfoFactory) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Flow.class, new FlowDeserializer())
                .create();
        OkHttpClient client = new OkHttpClient();
        Handler handler = new Handler(Looper.getMainLooper());
        configService = new UserAttributeClient(client, handler, gson, metaData);
        otpService = new OtpClient2(client, handler, gson);
        deviceService = new VendorClient(client, handler, gson, deviceInfoFactory);
        sessionService = new CharkhooneClient(client, handler, gson);
        mplService = new MplClient(client, handler, gson);
        transactionService = new TransactionClient(client, handler, gson);
        purchaseService = new PurchaseClient(client, handler, gson);
        profileService = new OtpClient(client, handler, gson);
        headerService = new HeaderFetcher(client, handler, gson);
        billingService = new PaymentClient(client, handler, gson);
    }

    @Override
    public ProfileApi getProfileApi() {
        return headerService;
    }

    @Override
    public UserAttributeApi getUserAttributeApi() {
        return configService;
    }

    @Override
    public OtpApi getOtpApi() {
        return otpService;
    }

    @Override
    public VendorApi getVendorApi() {
        return deviceService;
    }

    @Override
    public CharkhooneApi getCharkhooneApi() {
        return sessionService;
    }

    @Override
    public TransferApi getTransferApi() {
        return mplService;
    }

    @Override
    public PurchaseApi getPurchaseApi() {
        return purchaseService;
    }

    @Override
    public SepmplApi getSepmplApi() {
        return transactionService;
    }

    @Override
    public OtpVerifyApi getOtpVerifyApi() {
        return profileService;
    }

    @Override
    public PaymentApi getPaymentApi() {
        return billingService;
    }
}
