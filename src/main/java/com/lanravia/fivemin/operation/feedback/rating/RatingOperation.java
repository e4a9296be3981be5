/*
 * Rating request whose body is built from the RequestParam key and the action type token; the
 * reply is parsed as RatingResponse. The cache is disabled so a repeated rating is not answered
 * from a stored response.
 */
package com.lanravia.fivemin.operation.feedback.rating;

import com.lanravia.fivemin.operation.request.RequestOperation;
import com.lanravia.fivemin.operation.request.RequestParam;
import com.lanravia.fivemin.util.UrlBuilder;

import ir.quavilin.smartwebservice.RequestBody;
import ir.quavilin.smartwebservice.WebserviceRequest;

public class RatingOperation extends RequestOperation<RequestParam, RatingResponse> {

    public RatingOperation(RequestParam requestParam) {
        super(requestParam);
    }

    @Override
    public WebserviceRequest<RatingResponse> createRequest(RequestParam param, Object... extra) {
        WebserviceRequest<RatingResponse> request = new WebserviceRequest<RatingResponse>(new RequestBody(param.getKey(),
                UrlBuilder.TypeTokens.actionType), this);
        request.disableCache();
        return request;
    }
}
