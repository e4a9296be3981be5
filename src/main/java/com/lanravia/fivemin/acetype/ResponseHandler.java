/*
 * Applies the shared side effects of each parsed web service response and supplies the request
 * headers. onResponseParsed posts a RefreshEvent when the needs_refresh header is true. For
 * responses not served from cache, it also stores the access token and server time, removes the
 * listed keys and writes prefetched bodies into the Volley cache. Either kind of response may
 * trigger the self-update dialog. getHeaders reuses one map whose token and language are refreshed
 * on every call, and onRequestError passes codes 420 and 421 to the token manager or device
 * registrar.
 */
package com.lanravia.fivemin.acetype;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanravia.ace.core.AceApplication;
import com.lanravia.ace.core.util.LanguageManager;
import com.lanravia.clipo.BuildConfig;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.dialog.SelfUpdateDialog;
import com.lanravia.fivemin.model.ResolutionResponse;
import com.lanravia.fivemin.model.DeviceInfo.DeviceRegistrar;
import com.lanravia.fivemin.operation.subscribe.RefreshEvent;
import com.lanravia.fivemin.util.AccessTokenManager;
import com.lanravia.fivemin.util.DateFormatter;
import com.lanravia.nargeel.time.SmartClock;

import ir.quavilin.smartutil.AppInfo;
import ir.quavilin.smartutil.StorageUtils;
import ir.quavilin.smartwebservice.SelfUpdate;
import ir.quavilin.smartwebservice.WebserviceListener;
import ir.quavilin.smartwebservice.WebserviceRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ResponseHandler implements WebserviceListener {

    private static ResponseHandler instance = new ResponseHandler();
    /**
     * Created on the first getHeaders call and then changed in place, so every caller receives the
     * same map object.
     */
    private HashMap<String, String> headers;

    private ResponseHandler() {
    }

    public static ResponseHandler getInstance() {
        return instance;
    }

    @Override
    public String getErrorReportUrl() {
        return null;
    }

    @Override
    public void onSuccess(com.android.volley.gson.GsonRequest req, com.android.volley.gson.GsonResponse obj) {

    }

    @Override
    public void onResponseParsed(com.android.volley.gson.GsonRequest request, NetworkResponse response, com.android.volley.gson.GsonResponse obj) {
        try {
            // Boolean.valueOf gives false for a missing header, and the catch swallows anything
            // else, such as a null header map, so the rest of the method still runs.
            if (Boolean.valueOf(response.headers.get("needs_refresh"))) {
                notifyRefreshNeeded();
            }
        } catch (Exception ignore) {
        }
        // Token, server time, removed keys and prefetches are applied only when
        // request.isFromCache() is false.
        boolean updateState = !request.isFromCache();
        // Cast without a check, so a response object of any other type throws ClassCastException
        // here.
        ResolutionResponse object = (ResolutionResponse) obj;
        if (updateState) {
            AccessTokenManager.setToken(object.getAccessToken());
            SmartClock.getInstance(AceApplication.getContext()).setServerTime(object.getTime());
        }

        // the response carries the access token, so it is only logged in debug builds
        if (BuildConfig.DEBUG) {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();

            // Parses the raw body and serialises it again only to pretty-print it; new String
            // decodes with the platform default charset.
            String resp = gson.toJson(gson.fromJson(new String(response.data), Object.class));
            Log.d("BHNM", request.getUrl());
            Log.d("BHNM", response.statusCode + ", RESP = " + resp);
        }

        SelfUpdate newVersion = object.newVersion;
        if (newVersion != null) {
            AppInfo packageInfo = AppInfo.from(AceApplication.getContext());
            // Only a strictly higher versionCode counts, so a server value of 42 against an
            // installed 42 shows nothing.
            if (newVersion.versionCode > packageInfo.getVersionCode()) {
                SharedPreferences prefs = StorageUtils.getPrefs(AceApplication.getContext());
                long lastTime = prefs.getLong("LAST_SELF_UPDATE_DIALOG", 0L);
                // optional updates are offered at most once every three hours
                if (newVersion.isForce || System.currentTimeMillis() - lastTime > 10800000L) {
                    // The timestamp is saved with a synchronous commit before the dialog opens,
                    // and forced updates save it too, so a forced prompt at time t followed by an
                    // optional one at t plus one hour stays silent until t plus three hours.
                    StorageUtils.getEditor(AceApplication.getContext()).putLong("LAST_SELF_UPDATE_DIALOG", System.currentTimeMillis()).commit();
                    SelfUpdateDialog.showUpdateDialogFrom(AceApplication.getContext().getString(R.string.msgUpdateNewVersion), newVersion.downloadUrl, newVersion.isForce);
                }
            }
        }

        if (updateState) {

            String[] removeKeys = object.getRemoveKeys();
            if (removeKeys != null && removeKeys.length > 0)
                DateFormatter.removeKeys(removeKeys);

            List<ResolutionResponse.Prefetch> prefetches = object.getPrefetches();
            if (prefetches != null) {
                Cache cache = WebserviceRequest.getRequestQueue().getCache();
                for (ResolutionResponse.Prefetch prefetch : prefetches) {
                    // Each prefetch becomes a synthetic 200 response, so HttpHeaderParser derives
                    // the entry's expiry from the prefetch headers, and the entry is stored under
                    // the current request's cache key.
                    Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(new NetworkResponse(200, prefetch.getDataBytes(), prefetch.getHeaders(), false));
                    cache.put(request.getCacheKey(), entry);
                }
            }
        }
    }

    @Override
    public boolean onSelfUpdate(SelfUpdate object) {
        // Returns false; self-update prompts are handled inside onResponseParsed instead.
        return false;
    }

    private void notifyRefreshNeeded() {
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Override
    public void configureGson(GsonBuilder object) {
        AceApplication.getInstance().configureGson(object);
    }

    @Override
    public Map<String, String> getHeaders() {
        if (headers == null) {
            headers = new HashMap<>();
            AppInfo packageInfo = AppInfo.from(AceApplication.getContext());
            // Locale.ENGLISH keeps the %d version code in ASCII digits whatever the device locale;
            // this header is set only once.
            headers.put("User-Agent", String.format(Locale.ENGLISH, "Clipo %s (%d)", packageInfo.getVersionName(), packageInfo.getVersionCode()));
        }
        String accessToken = AccessTokenManager.getCurrentToken();
        // A null or empty token removes the header, so a token left over from an earlier call is
        // not sent.
        if (TextUtils.isEmpty(accessToken))
            headers.remove("Access-Token");
        else
            headers.put("Access-Token", accessToken);
        // Re-read on each call, so a language change applies to the next request.
        headers.put("Language", LanguageManager.getLanguage().lang);
        return headers;
    }

    @Override
    public boolean onRequestError(WebserviceRequest request, int code) {
        // Returns true after passing the request to AccessTokenManager for 420 or to
        // DeviceRegistrar for 421; any other code returns false.
        switch (code) {
            case 420:
                AccessTokenManager.getInstance().addPendingRequest(request);
                return true;
            case 421:
                DeviceRegistrar.getInstance().register(request);
                return true;
            default:
                return false;
        }
    }
}
