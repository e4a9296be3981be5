package ir.quavilin.smartwebservice;

import com.android.volley.NetworkResponse;

import java.util.Map;

/**
 * this interface has necessary method to provide the functionality of webservice module.
 */
public interface WebserviceListener {

    void onSuccess(com.android.volley.gson.GsonRequest request, com.android.volley.gson.GsonResponse response);

    /**
     * Called with every envelope that arrives, before the request's listener gets the answer: a
     * successful one (a stale one from the cache too) and one whose error code makes it an error.
     * Errors without an envelope don't come here.
     */
    void onResponseParsed(com.android.volley.gson.GsonRequest request, NetworkResponse networkResponse, com.android.volley.gson.GsonResponse response);

    void configureGson(com.google.gson.GsonBuilder builder);

    /**
     * Called when a failed response carries a new version.
     *
     * @return true to pass the update on to the request's delegate
     */
    boolean onSelfUpdate(SelfUpdate selfUpdate);

    /**
     * Called when a request fails.
     * WebserviceRequest asks onRequestError first on every error, which can stop delivery. It asks
     * onSelfUpdate only after the delegate has received the error.
     *
     * @param request   the failed request
     * @param errorCode the error code of the server response, else the http status code, else -1
     * @return true to stop! false to pass the error on to the request's delegate!
     */
    boolean onRequestError(WebserviceRequest request, int errorCode);

    Map<String, String> getHeaders();

    /**
     * Provides the url that error reports are sent to.
     */
    String getErrorReportUrl();
}
