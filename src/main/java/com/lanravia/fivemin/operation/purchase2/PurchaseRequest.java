/*
 * Builds the web request for a purchase. The URL is taken from the parameter's key, the response
 * is typed as RequestResult, and caching is disabled.
 */
package com.lanravia.fivemin.operation.purchase2;

import com.android.volley.DefaultRetryPolicy;
import com.lanravia.fivemin.operation.request.RequestParam;
import com.lanravia.fivemin.operation.request.RequestResult;
import com.lanravia.fivemin.operation.request.ServiceOperation;
import com.lanravia.fivemin.util.UrlBuilder;
import ir.quavilin.smartwebservice.WebserviceRequest;
import ir.quavilin.smartwebservice.RequestBody;

public class PurchaseRequest extends ServiceOperation {


    public PurchaseRequest(RequestParam requestParam, Object... bindings) {
        super(requestParam, bindings);
    }


    @Override
    public WebserviceRequest<RequestResult> createRequest(RequestParam operationParams, Object... bindings) {
        String url = operationParams.getKey();
        RequestBody settings = new RequestBody(url, UrlBuilder.TypeTokens.operationType);
        WebserviceRequest<RequestResult> request = new WebserviceRequest<>(settings, this);
        // Volley's policy with a 60000 ms timeout, 0 retries and a backoff of 0.0 sends the
        // purchase call once and lets it wait up to a minute before failing.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0F));
        request.disableCache();
        return request;
    }


}
