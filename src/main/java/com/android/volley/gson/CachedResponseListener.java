package com.android.volley.gson;

/**
 * A callback that also takes the answer served from the cache while a fresh copy is being fetched.
 * That answer goes to onCachedResponse instead of onResponse, so a delegate never gets the same
 * page twice through onResponse.
 */
public interface CachedResponseListener<T> extends ResponseListener<T> {

    void onCachedResponse(T response);
}
