package com.android.volley.gson;

import com.android.volley.VolleyError;

/**
 * The callback of a request: the payload of a successful answer, or the error.
 */
public interface ResponseListener<T> {

    void onResponse(T response);

    void onErrorResponse(VolleyError error);
}
