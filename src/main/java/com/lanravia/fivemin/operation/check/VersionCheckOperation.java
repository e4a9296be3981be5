/*
 * Sends the version check request and shows the returned notification, through one lazily created
 * shared instance. The running flag makes a check started while one is pending return at once,
 * until onResult or onError clears it. The request takes no parameter: the constructor passes null
 * and createRequest ignores its arguments.
 */
package com.lanravia.fivemin.operation.check;

import com.android.volley.VolleyError;
import com.lanravia.fivemin.util.UrlBuilder;

import ir.quavilin.smartutil.TaskLock;
import ir.quavilin.smartwebservice.RequestBody;
import ir.quavilin.smartwebservice.WebserviceRequest;
import ir.quavilin.smartwebservice.WebserviceTask;

public class VersionCheckOperation extends WebserviceTask<Object, CheckResult> {
    private static VersionCheckOperation instance;
    private TaskLock loader;
    private boolean running;

    private VersionCheckOperation() {
        super(null);
        loader = new TaskLock(true);
    }

    public static VersionCheckOperation getInstance() {
        if (instance == null) {
            instance = new VersionCheckOperation();
        }
        return instance;
    }

    @Override
    public WebserviceRequest<CheckResult> createRequest(Object param, Object... extras) {
        RequestBody request = new RequestBody("http://ws2.service.example/v2/check", UrlBuilder.TypeTokens.checkType);
        WebserviceRequest<CheckResult> req = new WebserviceRequest<>(request, this);
        req.disableCache();
        return req;
    }

    @Override
    public void execute() {
        if (running) {
            return;
        }
        running = true;
        super.execute();
        // Acquired after the request is sent. Both onResult and onError release it and reset
        // running, so every path must do both.
        loader.acquire();
    }

    @Override
    public void onResult(Object params, CheckResult result) {
        // A null result shows nothing but still falls through to release the lock and clear
        // running.
        if (result != null) {
            result.show();
        }

        loader.release();
        running = false;
    }

    @Override
    public void onError(Object params, VolleyError error) {
        loader.release();
        running = false;
    }
}
