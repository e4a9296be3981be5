package com.lanravia.coffin.model.api.impl;

import android.os.Handler;

import com.google.gson.Gson;
import com.lanravia.coffin.core.CoffinUtils;
import com.lanravia.coffin.model.api.VendorApi;
import com.lanravia.coffin.model.api.impl.base.JsonCallback;
import com.lanravia.coffin.model.api.impl.base.handler.CheckPaymentHandler;
import com.lanravia.coffin.model.api.impl.base.handler.FactorHandler;
import com.lanravia.coffin.model.api.impl.base.handler.PayByMtnHandler;
import com.lanravia.coffin.model.api.impl.base.handler.RegisterSignHandler;
import com.lanravia.coffin.model.api.impl.base.handler.VerifySignHandler;
import com.lanravia.coffin.model.sign.SignGenerator;
import com.lanravia.coffin.model.data.BaseResponse;
import com.lanravia.coffin.model.data.otp.charkhoone.DeviceInfoFactory;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.CharkhooneResponse;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.CheckPaymentResponse;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.FactorRequest;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.FactorResponse;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.InAppRequest;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.RegisterSignRequest;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.RegisterSignResponse;
import com.lanravia.coffin.model.data.otp.charkhoone.vendor.VerifySignResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Signed vendor calls: each builds a JSON body, a fresh stan and a signature over body, ticket and
 * stan.
 */
class VendorClient implements VendorApi {
    private final OkHttpClient client;
    private final Handler handler;
    private final Gson gson;
    private final DeviceInfoFactory deviceInfoFactory;

    VendorClient(OkHttpClient client, Handler handler, Gson gson, DeviceInfoFactory deviceInfoFactory) {
        this.client = client;
        this.handler = handler;
        this.gson = gson;
        this.deviceInfoFactory = deviceInfoFactory;
    }

    @Override
    public void registerSign(SignGenerator generator, String packageName, String mtnNum, RegisterSignCallback callback) {
        // Registration sends only the number; verifySign reuses this request type and adds
        // username and code.
        RegisterSignRequest signRequest = new RegisterSignRequest.Builder(deviceInfoFactory.create())
                .mtnNum(mtnNum)
                .build();
        String json = gson.toJson(signRequest);
        // A new random UUID per call serves as stan; it is both sent and signed, so the two always
        // match.
        String stan = UUID.randomUUID().toString();
        String url = "https://mobi.parshub.com/ws/mtn/regsign";

        // Registration has no ticket: it signs with a null ticket and sends no ticket entry.
        client.newCall(buildPostRequest(
                url,
                buildSignParams(generator, packageName, json, stan, null),
                json
        ))
                .enqueue(new RegisterSignHandler(callback).configure(handler, gson, RegisterSignResponse.class));
    }

    @Override
    public void verifySign(SignGenerator generator, String packageName, String mtnNum, String username, String mtnCode, VerifySignCallback callback) {
        RegisterSignRequest verifySignRequest = new RegisterSignRequest.Builder(deviceInfoFactory.create())
                .mtnNum(mtnNum)
                .username(username)
                .mtnCode(mtnCode)
                .build();
        String json = gson.toJson(verifySignRequest);
        String stan = UUID.randomUUID().toString();
        String url = "https://mobi.parshub.com/ws/mtn/verifysign";

        client.newCall(buildPostRequest(
                url,
                buildSignParams(generator, packageName, json, stan, null),
                json))
                .enqueue(new VerifySignHandler(callback).configure(handler, gson, VerifySignResponse.class));
    }

    @Override
    public void checkPayment(SignGenerator generator, String packageName, String simId, String tkn, String productId, CheckPaymentCallback callback) {
        // The query is always for the "subs" type.
        InAppRequest request = new InAppRequest.Builder()
                .packageName(packageName)
                .sku(productId)
                .type("subs")
                .build();
        String json = gson.toJson(request);
        String stan = UUID.randomUUID().toString();
        String url = "https://mobi.parshub.com/ws/inApp2/query";

        client.newCall(buildPostRequest(
                url,
                buildSignParams(generator, packageName, json, stan, tkn),
                json))
                .enqueue(new CheckPaymentHandler(callback).configure(handler, gson, CheckPaymentResponse.class));
    }

    @Override
    public void makeFactor(SignGenerator generator, String packageName, String simId, Long serviceId, String developerPayload, FactorCallback callback) {
        // The service id goes in as articleId; type and payment are fixed values.
        FactorRequest factorRequest = new FactorRequest.Builder()
                .articleId(serviceId)
                .type("CONTENT")
                .payment("MTN")
                .developerPayload(developerPayload)
                .build();
        String json = gson.toJson(factorRequest);
        String stan = UUID.randomUUID().toString();
        String url = "https://mobi.parshub.com/ws/factor/make";

        client.newCall(buildPostRequest(
                url,
                buildSignParams(generator, packageName, json, stan, simId),
                json))
                .enqueue(new FactorHandler(callback).configure(handler, gson, FactorResponse.class));
    }

    @Override
    public void payByMtn(SignGenerator generator, String packageName, String simId, Long factorId, CharkhooneResponseCallback callback) {
        // Pays an existing factor by id; unlike makeFactor there is no payload or payment field.
        FactorRequest factorRequest = new FactorRequest.Builder().factorId(factorId).type("CONTENT").build();
        String json = gson.toJson(factorRequest);
        String stan = UUID.randomUUID().toString();
        String url = "https://mobi.parshub.com/ws/factor/payByMtn";

        client.newCall(buildPostRequest(
                url,
                buildSignParams(generator, packageName, json, stan, simId),
                json))
                .enqueue(new PayByMtnHandler(callback).configure(handler, gson, CharkhooneResponse.class));
    }

    @Override
    public void sendRequest(String url, Map<String, String> headers, Map<String, String> params, FailureCallback callback) {
        // Unsigned: the caller's headers and params go through the shared request factory.
        client.newCall(CoffinUtils.RequestFactory.buildRequest(url, headers, params))
                .enqueue(new VendorResultCallback(callback).configure(handler, gson, BaseResponse.class));
    }

    // Header values for a signed vendor call; the ticket is only sent when present.
    private HashMap<String, String> buildSignParams(SignGenerator generator, String packageName, String json, String stan, String tkn) {
        HashMap<String, String> params = new HashMap<>();
        if (tkn != null)
            params.put("ticket", tkn);

        params.put("stan", stan);
        // Signs the same JSON string that becomes the body; serializing again could change the
        // signed input.
        String sign = generator.sign(json, tkn, stan);
        params.put("sign", sign);
        // The package name goes out as callerId but is not part of the signature.
        params.put("callerId", packageName);

        return params;
    }

    private class VendorResultCallback extends JsonCallback<BaseResponse> implements Callback {
        private final FailureCallback callback;

        VendorResultCallback(FailureCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onSuccess(BaseResponse response) {
            // Same rule as CharkhooneClient: a null or empty error counts as success.
            if (CoffinUtils.StringUtils.isNullOrEmpty(response.getError())) {
                callback.onSuccess(response.getResult());
            } else {
                callback.onError(new IllegalStateException(response.getError()));
            }
        }

        @Override
        protected void onError(Exception e) {
            callback.onError(e);
        }
    }

    // JSON POST request; non-null params are sent as headers.
    private Request buildPostRequest(String url, Map<String, String> params, String json) {
        // A null map means no extra entries.
        if (params == null)
            params = new HashMap<>();

        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(buildJsonBody(json));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with null values are skipped rather than sent.
            if (entry.getValue() != null)
                builder.addHeader(entry.getKey(), entry.getValue());
        }

        builder.addHeader("Content-Type", "application/json");
        return builder.build();
    }

    private RequestBody buildJsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }
}
