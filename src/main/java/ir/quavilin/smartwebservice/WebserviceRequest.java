/*
 * Wraps one Volley GsonRequest. Callers set the priority, params, cache flag, retry policy and
 * progress flag, then send builds a GsonRequest that has this object as its listener and adds it
 * to the shared queue. The callbacks here forward results to the delegate, and they call optional
 * callbacks only when the delegate implements the matching interface. Errors go to the app-wide
 * WebserviceListener first, which may stop them. WebserviceManager.init must have created the
 * queue before send, or getRequestQueue throws.
 */
package ir.quavilin.smartwebservice;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.gson.GsonResponseError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;

import java.io.File;
import java.util.HashMap;

public class WebserviceRequest<T> implements com.android.volley.gson.HeaderListener<T>, com.android.volley.gson.UpdateListener<T> {

    /**
     * One queue for the whole process, created by the first init call.
     */
    private static RequestQueue requestQueue;

    private final com.android.volley.gson.ResponseListener<T> delegate;

    private RetryPolicy retryPolicy;

    /**
     * Created on the first addParam, so it stays null when no params were added.
     */
    private HashMap<String, String> params;

    /**
     * Null until setPriority is called, and passed to GsonRequest as it stands.
     */
    private Request.Priority priority;

    /**
     * Passed to each GsonRequest as its request tag, apart from the Volley tag set in enqueue.
     */
    private String tag;

    private boolean shouldCache = true; //by default!

    private RequestBody requestBody;

    private boolean showProgress = true;

    private boolean addToQueue = true;

    /**
     * keep the latest request!
     */
    private com.android.volley.gson.GsonRequest<T> request;

    public WebserviceRequest(RequestBody body, com.android.volley.gson.ResponseListener<T> delegate) {
        this.delegate = delegate;
        this.requestBody = body;
    }

    /**
     * init request queue object. it will be called at the startup of the app.
     */
    protected static void init(File cacheDir, HttpStack hurlStack) {
        // Later calls are ignored, so the first cache directory and HTTP stack remain in use.
        if (requestQueue != null)
            return;
        DiskBasedCache diskBasedCache = new DiskBasedCache(cacheDir);
        BasicNetwork basicNetwork = new BasicNetwork(hurlStack);
        requestQueue = new RequestQueue(diskBasedCache, basicNetwork);
        // Starts Volley's cache and network dispatcher threads, after which added requests run.
        requestQueue.start();
    }

    public static RequestQueue getRequestQueue() {
        if (requestQueue == null)
            throw new RuntimeException("requestQueue shouldn't be null");
        return requestQueue;
    }

    /**
     * disables the caching behaviour of this requestWrapper. by default caching is enabled.
     */
    public void disableCache() {
        this.shouldCache = false;
    }

    /**
     * Converted to text, so 404 is sent as "404".
     */
    public void addParam(String key, int value) {
        addParam(key, String.valueOf(value));
    }

    /**
     * A null value is sent as an empty string, and a repeated key overwrites the earlier value.
     */
    public void addParam(String key, String value) {
        if (params == null)
            params = new HashMap<>();
        if (value == null)
            value = "";
        params.put(key, value);
    }

    public void send() {
        // Each call builds a new GsonRequest from the current settings, so changes made after send
        // affect only later sends.
        request = createRequest(priority, shouldCache, requestBody, params, retryPolicy);
        // A null name makes enqueue fall back to the tag "WebService".
        enqueue(request, null);
    }

    public com.android.volley.gson.GsonRequest<T> createRequest(Request.Priority priority, boolean shouldCache, RequestBody body,
                                                                 HashMap<String, String> params, RetryPolicy retryPolicy) {
        com.android.volley.gson.GsonRequest<T> request = new com.android.volley.gson.GsonRequest<>(priority, shouldCache, body, params, retryPolicy, this);
        request.setAddToQueue(isAddToQueue());
        return request;
    }


    public RequestQueue getQueue() {
        return getRequestQueue();
    }

    /**
     * Returns this so that calls can be chained.
     */
    public WebserviceRequest setPriority(Request.Priority priority) {
        this.priority = priority;
        return this;
    }

    private void enqueue(com.android.volley.gson.GsonRequest<T> request, String friendlyName) {
        if (TextUtils.isEmpty(friendlyName))
            friendlyName = "WebService";
        // Volley's tag lets the queue cancel every request carrying it at once.
        request.setTag(friendlyName);
        request.setRequestTag(this.tag);
        request.setShowProgress(showProgress);
        getQueue().add(request);
    }


    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public com.android.volley.gson.ResponseListener<T> getDelegate() {
        return delegate;
    }

    public boolean isAddToQueue() {
        return addToQueue;
    }

    @Override
    public void onResponse(T response) {
        delegate.onResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // An envelope error uses the server's code, for example 12. An HTTP failure without an
        // envelope uses the status, for example 500. No response at all, such as a timeout, gives
        // -1.
        int errorCode;
        if (error instanceof GsonResponseError) {
            com.android.volley.gson.GsonResponse baseResponse = ((GsonResponseError) error).response;
            errorCode = baseResponse.errorCode;
        } else if (error.networkResponse != null)
            errorCode = error.networkResponse.statusCode;
        else
            errorCode = -1;
        // Throws if WebserviceManager.init never set a listener.
        WebserviceListener listener = WebserviceManager.getListener();
        //not to continue
        if (listener.onRequestError(this, errorCode))
            return;

        // The delegate gets the error before any update handling below.
        delegate.onErrorResponse(error);

        // Runs after the delegate got the error. It forwards only if the listener agrees and the
        // delegate implements UpdateListener.
        if (error instanceof GsonResponseError && ((GsonResponseError) error).response.newVersion != null) {
            com.android.volley.gson.GsonResponse response = ((GsonResponseError) error).response;
            if (listener.onSelfUpdate(response.newVersion))
                if (delegate instanceof com.android.volley.gson.UpdateListener) {
                    ((com.android.volley.gson.UpdateListener) delegate).onUpdateAvailable(response.newVersion);
                }
        }
    }

    @Override
    public void onUpdateAvailable(SelfUpdate selfUpdate) {
        // Updates reported directly by GsonRequest bypass the listener's onSelfUpdate check.
        if (delegate instanceof com.android.volley.gson.UpdateListener) {
            ((com.android.volley.gson.UpdateListener) delegate).onUpdateAvailable(selfUpdate);
        }
    }

    /**
     * Dropped unless the delegate implements CachedResponseListener.
     */
    @Override
    public void onCachedResponse(T response) {
        if (delegate instanceof com.android.volley.gson.CachedResponseListener) {
            ((com.android.volley.gson.CachedResponseListener) delegate).onCachedResponse(response);
        }
    }

    /**
     * Returns null when the delegate doesn't implement HeaderListener.
     */
    @Override
    public HashMap<String, String> getExtraHeaders() {
        // The delegate's map is returned as it stands.
        if (delegate instanceof com.android.volley.gson.HeaderListener) {
            return ((com.android.volley.gson.HeaderListener) delegate).getExtraHeaders();
        }
        return null;
    }

}
