package ir.quavilin.smartwebservice;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import ir.quavilin.smartutil.TaskLock;

import java.lang.reflect.Type;

public class ErrorReporter implements com.android.volley.gson.ResponseListener<com.android.volley.gson.GsonResponse> {

    private static final Type responseType = new TypeToken<com.android.volley.gson.GsonResponse<com.android.volley.gson.GsonResponse>>() {
    }.getType();

    private com.android.volley.gson.GsonResponse response;

    private final TaskLock progress = new TaskLock(true);

    /**
     * @return true if a stored error report url exists and differs from the url of the given request
     */
    public static boolean isChanged(com.android.volley.gson.GsonRequest request) {
        String saved = getStoredValue();
        return !TextUtils.isEmpty(saved) && !request.getUrl().equals(saved);
    }

    public static String getStoredValue() {
        RequestBody requestBody = loadStored();
        if (requestBody == null)
            return null;
        return requestBody.url;
    }

    /**
     * Requires WebserviceManager.init first, since getListener throws otherwise.
     */
    private static RequestBody loadStored() {
        WebserviceListener listener = WebserviceManager.getListener();
        String url = listener.getErrorReportUrl();
        if (TextUtils.isEmpty(url))
            return null;
        return new RequestBody(url, responseType);
    }

    /**
     * Send an error report. Will block until a response or an error arrives!
     *
     * @return the received response, or null if the request has error!
     */
    public com.android.volley.gson.GsonResponse reportError(String errorFullPath, int errorCode) {
        // The body is null when the listener gives an empty server url.
        WebserviceRequest request = new WebserviceRequest(loadStored(), this);
        // 4000 ms timeout with no retries, so the wait below ends after one attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(4000, 0, 0.0F));
        request.addParam("url", errorFullPath);
        request.addParam("errorCode", errorCode);
        request.send();
        // Blocks the calling thread until a callback releases it; if it runs on the thread that
        // delivers those callbacks, the release never comes.
        progress.acquire(); //wait for result!
        // The error callback clears this, so after a failure it is null.
        return response;
    }

    @Override
    public void onResponse(com.android.volley.gson.GsonResponse data) {
        response = data;
        progress.release(); //the progress is locked on the reportError method, we should release it here!
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        response = null;
        progress.release(); //the progress is locked on the reportError method, we should release it here!
    }
}
