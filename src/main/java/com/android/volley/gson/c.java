package com.android.volley.gson;

import com.android.volley.VolleyError;

/**
 * The callback of a request: the payload of a successful answer, or the error.
 */
public interface c<T> {

    void a(T response);

    void a(VolleyError error);
}
