/*
 * Holds the Offer being bought. The constructor gives the offer's purchase URL to RequestParam.
 * onResult then merges the returned offer into the held one.
 */
package com.lanravia.fivemin.operation.purchase;

import com.lanravia.ace.core.model.Offer;
import com.lanravia.fivemin.operation.request.RequestParam;
import com.lanravia.fivemin.operation.request.RequestResult;

public class PurchaseRequest extends RequestParam {


    private Offer offer;

    public PurchaseRequest(Offer offer) {
        super(offer.getPurchaseUrl());
        this.offer = offer;


    }


    @Override
    protected void onResult(RequestResult result) {
        super.onResult(result);

        // The cast assumes every result here is a PurchaseResult; any other RequestResult subtype
        // throws ClassCastException.
        PurchaseResult purchaseResult = (PurchaseResult) result;
        offer.updateOffer(purchaseResult.getOffer());
    }
}
