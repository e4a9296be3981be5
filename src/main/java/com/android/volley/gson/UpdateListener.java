package com.android.volley.gson;

import ir.quavilin.smartwebservice.SelfUpdate;

/**
 * A callback that is told when a successful answer carries a new version of the app.
 */
public interface UpdateListener<T> extends ResponseListener<T> {

    void onUpdateAvailable(SelfUpdate selfUpdate);
}
