/*
 * Builds the webservice call for a PurchaseRequest. createRequest pairs the request's key with the
 * purchase type token in a RequestBody. It then returns a WebserviceRequest typed to
 * PurchaseResult, with this operation passed in and caching disabled.
 */
package com.lanravia.fivemin.operation.purchase;

import com.lanravia.fivemin.operation.request.RequestOperation;
import com.lanravia.fivemin.util.UrlBuilder;

import ir.quavilin.smartwebservice.RequestBody;
import ir.quavilin.smartwebservice.WebserviceRequest;

public class PurchaseOperation extends RequestOperation<PurchaseRequest, PurchaseResult> {


    public PurchaseOperation(PurchaseRequest param) {
        super(param);
    }

    @Override
    public WebserviceRequest<PurchaseResult> createRequest(PurchaseRequest param, Object... tags) {
        final RequestBody key = new RequestBody(param.getKey(), UrlBuilder.TypeTokens.purchaseOperationType);
        final WebserviceRequest<PurchaseResult> request = new WebserviceRequest<>(key, this);
        request.disableCache();
        return request;
    }
}
