/*
 * Carries the request key, used as the RequestBody address, dialog tag and event key; onResult is
 * an empty hook that RequestOperation calls on success.
 */
package com.lanravia.fivemin.operation.request;

import com.lanravia.fivemin.operation.OperationParams;

public class RequestParam extends OperationParams {
    private String key;

    public RequestParam(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    protected void onResult(RequestResult result) {

    }
}
