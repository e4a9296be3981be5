package com.android.volley.gson;

/**
 * A callback that also takes the answer served from the cache while a fresh copy is being fetched.
 * That answer goes to b instead of a, so a delegate never gets the same page twice through a.
 */
public interface e<T> extends c<T> {

    void b(T response);
}
