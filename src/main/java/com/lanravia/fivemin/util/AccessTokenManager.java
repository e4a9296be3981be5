/*
 * Keeps a single access token for the whole process, loaded from the "AccessController"
 * preferences when the instance is built and written back whenever a new non-empty token arrives.
 * Callers queue requests that need a token through addPendingRequest. The first queued request
 * starts one token request to the server, and this object acts as that request's response
 * listener. On success the token is stored and every queued request is sent again; on failure
 * every queued request's delegate gets the error. In both cases the queue is emptied, so a later
 * call starts a fresh fetch, and init must run before the static accessors, which read the
 * instance it creates.
 */
package com.lanravia.fivemin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.gson.ResponseListener;
import com.lanravia.ace.core.AceApplication;
import com.lanravia.fivemin.model.DeviceInfo;
import ir.quavilin.smartwebservice.RequestBody;
import ir.quavilin.smartwebservice.WebserviceRequest;

import java.util.ArrayList;

public class AccessTokenManager implements ResponseListener<String> {

    private static String accessTokenKey = "ACCESS_TOKEN";
    /**
     * Stays null until init runs, so getInstance, getCurrentToken and setToken need init to have
     * been called first.
     */
    private static AccessTokenManager instance;
    private SharedPreferences preferences;
    private String token;

    /**
     * Set while a token request is outstanding, so any number of queued requests share one fetch.
     */
    private boolean requestInFlight;

    /**
     * Requests waiting for a token; they are resent on success or failed with the same error, then
     * cleared.
     */
    private ArrayList<WebserviceRequest> pendingCallbacks = new ArrayList<WebserviceRequest>();

    /**
     * Reads the token from the shared preferences. If it's not there, registers the device at the server.
     */
    public static void init() {
        instance = new AccessTokenManager();
        if (TextUtils.isEmpty(instance.getToken()))
            DeviceInfo.DeviceRegistrar.getInstance().register(null);
    }

    public AccessTokenManager() {
        token = getPreferences().getString(accessTokenKey, null);
    }

    public static AccessTokenManager getInstance() {
        return instance;
    }

    public static String getCurrentToken() {
        return getInstance().getToken();
    }

    public static void setToken(String token) {
        getInstance().saveToken(token);
    }

    public String getToken() {
        return token;
    }

    /**
     * Empty tokens and a token equal to the current one are ignored, so the preferences are
     * written only when the value really changes; apply writes asynchronously.
     */
    public void saveToken(String token) {
        if (TextUtils.isEmpty(token))
            return;
        if (this.token != null && this.token.equals(token))
            return;
        this.token = token;
        getPreferences().edit().putString(accessTokenKey, token).apply();
    }

    /**
     * A null request is not queued but can still start a fetch. Example: three calls while a fetch
     * is outstanding give one server request and three resends once it answers.
     */
    public void addPendingRequest(final WebserviceRequest request) {
        if (null != request) {
            pendingCallbacks.add(request);
        }
        if (!requestInFlight) {
            requestInFlight = true;
            fetchToken();
        }
    }

    private void fetchToken() {
        WebserviceRequest<String> request = new WebserviceRequest<String>(new RequestBody("http://ws2.videos.example/v2/accesstoken", UrlBuilder.TypeTokens.stringType), this);
        request.disableCache();
        request.setShowProgress(false);
        request.setPriority(Request.Priority.IMMEDIATE);
        request.send();
    }

    private SharedPreferences getPreferences() {
        if (preferences == null)
            preferences = AceApplication.getContext().getSharedPreferences("AccessController", Context.MODE_PRIVATE);
        return preferences;
    }

    @Override
    public void onResponse(String token) {
        onTokenReceived(token);
    }

    /**
     * Each queued request's own delegate receives the failure, and the flag is cleared so the next
     * addPendingRequest fetches again.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        for (WebserviceRequest request : pendingCallbacks) {
            request.getDelegate().onErrorResponse(error);
        }
        pendingCallbacks.clear();
        requestInFlight = false;
    }

    /**
     * The token is saved before resending, so resent requests can read it through getCurrentToken.
     */
    public void onTokenReceived(String token) {
        saveToken(token);
        for (WebserviceRequest request : pendingCallbacks) {
            request.send();
        }
        pendingCallbacks.clear();
        requestInFlight = false;
    }
}
