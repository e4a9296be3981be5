/*
 * Plain RequestOperation: sends the param's key as the RequestBody address with the operationType
 * token and caching turned off. It relies on RequestOperation for the dialog, toast and
 * RequestEvent.
 */
package com.lanravia.fivemin.operation.request;

import com.lanravia.fivemin.util.UrlBuilder;

import ir.quavilin.smartwebservice.RequestBody;
import ir.quavilin.smartwebservice.WebserviceRequest;

public class ServiceOperation extends RequestOperation<RequestParam, RequestResult> {
    public ServiceOperation(RequestParam params, Object... extras) {
        super(params, extras);
    }

    @Override
    public WebserviceRequest<RequestResult> createRequest(RequestParam requestParam, Object... extras) {
        RequestBody request = new RequestBody(requestParam.getKey(), UrlBuilder.TypeTokens.operationType);
        WebserviceRequest<RequestResult> req = new WebserviceRequest<>(request, this);
        req.disableCache();
        return req;
    }
}
