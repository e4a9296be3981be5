package com.android.volley.gson;

import java.util.HashMap;

/**
 * A callback that adds headers of its own to the request.
 */
public interface HeaderListener<T> extends CachedResponseListener<T> {

    /**
     * @return extra headers sent with the request, or null for none
     */
    HashMap<String, String> getExtraHeaders();
}
