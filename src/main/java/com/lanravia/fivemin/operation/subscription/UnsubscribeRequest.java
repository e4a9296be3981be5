/*
 * Sends the unsubscribe call and, once it succeeds, announces it on the default EventBus.
 * createRequest wraps the param's key with the general operation type token and disables caching.
 * UnsubscribeConfirmDialog creates and executes this request on a positive click.
 */
package com.lanravia.fivemin.operation.subscription;

import com.lanravia.fivemin.operation.request.RequestOperation;
import com.lanravia.fivemin.operation.request.RequestParam;
import com.lanravia.fivemin.operation.request.RequestResult;
import com.lanravia.fivemin.operation.subscribe.RefreshEvent;
import com.lanravia.fivemin.util.UrlBuilder;

import org.greenrobot.eventbus.EventBus;

import ir.quavilin.smartwebservice.RequestBody;
import ir.quavilin.smartwebservice.WebserviceRequest;

public class UnsubscribeRequest extends RequestOperation<RequestParam, RequestResult> {


    public UnsubscribeRequest(RequestParam param, Object... tags) {
        super(param, tags);
    }

    @Override
    public WebserviceRequest<RequestResult> createRequest(RequestParam param, Object... tags) {
        // Uses the general operationType token, matching the plain RequestResult this request is
        // typed to, where PurchaseOperation uses its purchase token.
        final RequestBody key = new RequestBody(param.getKey(), UrlBuilder.TypeTokens.operationType);
        final WebserviceRequest<RequestResult> request = new WebserviceRequest<>(key, this);
        request.disableCache();
        return request;
    }


    /**
     * super.handleSuccess runs first. Then RefreshEvent goes to the default EventBus before Marker,
     * and listeners that depend on order see that sequence.
     */
    @Override
    protected void handleSuccess(RequestParam param, RequestResult data) {
        super.handleSuccess(param, data);
        EventBus.getDefault().post(new RefreshEvent());
        EventBus.getDefault().post(new Marker());
    }
}
