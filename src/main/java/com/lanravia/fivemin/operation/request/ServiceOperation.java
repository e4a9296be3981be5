package com.lanravia.fivemin.operation.request;

import com.lanravia.fivemin.util.UrlBuilder;

import ir.quavilin.smartwebservice.ApiRequest;
import ir.quavilin.smartwebservice.WebserviceRequest;

/**
 * Plain request operation that sends the key as an operation-type call.
 */
public class ServiceOperation extends RequestOperation<RequestParam, RequestResult> {
    public ServiceOperation(RequestParam params, Object... extras) {
        super(params, extras);
    }

    @Override
    public WebserviceRequest<RequestResult> createRequest(RequestParam requestParam, Object... extras) {
        ApiRequest request = new ApiRequest(requestParam.getKey(), UrlBuilder.Types.operationType);
        WebserviceRequest<RequestResult> req = new WebserviceRequest<>(request, this);
        // Caching is off, so each operation reaches the server.
        req.disableCache();
        return req;
    }
}
