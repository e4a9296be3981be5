package com.android.volley.gson;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import ir.quavilin.smartwebservice.RequestBody;
import ir.quavilin.smartwebservice.WebserviceListener;
import ir.quavilin.smartwebservice.WebserviceManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A request whose answer is an envelope {@link GsonResponse} read with Gson as the type of its
 * {@link RequestBody}. A GET, or a POST of the params when there are any. Every answer goes through
 * the {@link WebserviceListener} before the listener of the request gets it: the listener gives the
 * headers and sets up the Gson, and it sees every envelope that arrives.
 */
public class GsonRequest<T> extends Request<T> {

    private final RequestBody body;

    private final HashMap<String, String> params;

    private final Request.Priority priority;

    private final HeaderListener<T> listener;

    private final UpdateListener<T> updateListener;

    private boolean addToQueue;

    private String requestTag;

    private boolean showProgress;

    /**
     * True while the answer being handled was read from the cache rather than the network.
     */
    private volatile boolean fromCache;

    /**
     * True when the cached answer is stale and a fresh one is being fetched after it.
     */
    private volatile boolean refreshPending;

    /**
     * The envelope of the answer about to be delivered, and the response it was read from.
     */
    private GsonResponse<T> envelope;

    private NetworkResponse networkResponse;

    public <L extends HeaderListener<T> & UpdateListener<T>> GsonRequest(Request.Priority priority, boolean shouldCache, RequestBody body,
                                                                         HashMap<String, String> params, RetryPolicy retryPolicy, L listener) {
        super(params == null ? Method.GET : Method.POST, body.url, null);
        this.body = body;
        this.params = params;
        this.priority = priority;
        this.listener = listener;
        this.updateListener = listener;
        setShouldCache(shouldCache);
        if (retryPolicy != null)
            setRetryPolicy(retryPolicy);
    }

    public void setAddToQueue(boolean addToQueue) {
        this.addToQueue = addToQueue;
    }

    public void setRequestTag(String tag) {
        this.requestTag = tag;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * @return true when the answer being handled came from the cache, not fresh from the network
     */
    public boolean isFromCache() {
        return fromCache;
    }

    @Override
    public void addMarker(String tag) {
        super.addMarker(tag);
        // The dispatchers mark where the request is: a cache hit is parsed by the cache
        // dispatcher, and a stale one is then handed on to the network dispatcher.
        if ("cache-hit".equals(tag)) {
            fromCache = true;
        } else if ("cache-hit-refresh-needed".equals(tag)) {
            refreshPending = true;
        } else if ("network-queue-take".equals(tag)) {
            fromCache = false;
            refreshPending = false;
        }
    }

    @Override
    public Request.Priority getPriority() {
        if (priority == null)
            return super.getPriority();
        return priority;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<>(WebserviceManager.getListener().getHeaders());
        HashMap<String, String> extra = listener.getExtraHeaders();
        if (extra != null)
            headers.putAll(extra);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    private Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        WebserviceManager.getListener().configureGson(builder);
        return builder.create();
    }

    private GsonResponse<T> readEnvelope(NetworkResponse response) throws UnsupportedEncodingException {
        String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        return createGson().fromJson(json, body.type);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // a 304 answer carries the cached body
        if (response.notModified)
            fromCache = true;
        GsonResponse<T> envelope;
        try {
            envelope = readEnvelope(response);
        } catch (UnsupportedEncodingException | JsonParseException e) {
            return Response.error(new ParseError(e));
        }
        if (envelope == null)
            return Response.error(new ParseError(response));
        this.envelope = envelope;
        this.networkResponse = response;
        if (envelope.errorCode != 0)
            return Response.error(new GsonResponseError(envelope, response));
        return Response.success(envelope.data, shouldCache() ? HttpHeaderParser.parseCacheHeaders(response) : null);
    }

    /**
     * An HTTP error whose body is an envelope with an error code becomes a
     * {@link GsonResponseError}; any other error stays as it is.
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response == null || response.data == null || response.data.length == 0)
            return error;
        try {
            GsonResponse<T> envelope = readEnvelope(response);
            if (envelope != null && envelope.errorCode != 0)
                return new GsonResponseError(envelope, response);
        } catch (UnsupportedEncodingException | JsonParseException ignore) {
        }
        return error;
    }

    @Override
    protected void deliverResponse(T response) {
        GsonResponse<T> envelope = this.envelope;
        WebserviceListener webserviceListener = WebserviceManager.getListener();
        if (envelope != null)
            webserviceListener.onResponseParsed(this, networkResponse, envelope);
        if (refreshPending) {
            // a fresh answer follows and goes to onResponse
            listener.onCachedResponse(response);
            return;
        }
        webserviceListener.onSuccess(this, envelope);
        listener.onResponse(response);
        if (envelope != null && envelope.newVersion != null)
            updateListener.onUpdateAvailable(envelope.newVersion);
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error instanceof GsonResponseError)
            WebserviceManager.getListener().onResponseParsed(this, error.networkResponse, ((GsonResponseError) error).response);
        listener.onErrorResponse(error);
    }
}
