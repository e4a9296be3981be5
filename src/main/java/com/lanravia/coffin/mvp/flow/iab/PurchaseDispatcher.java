/*
 * Chooses how an in-app purchase (action 0) continues, based on the flow's handle value. The
 * options are launching the buy screen when nothing is owned, completing through PurchaseApi, or
 * finishing at once with the server's message. Passing the purchase token as the query type makes
 * the purchase get consumed afterwards; passing null leaves it unconsumed.
 */
package com.lanravia.coffin.mvp.flow.iab;

import com.lanravia.coffin.model.data.billing.InAppBillingFlow;
import com.lanravia.coffin.model.data.billing.Purchase2;
import com.lanravia.coffin.model.data.billing.PurchaseResult;

public class PurchaseDispatcher {
    static void dispatch(InAppBillingFlow purchaseFlow, IabView view,
                         DefaultIabPresenter presenter, Purchase2 purchase, PurchaseResult result) throws Exception {


        // Handle 3 always completes without consuming; handle values outside 0 to 3 do nothing.
        switch (purchaseFlow.getHandle()) {
            case 0:
                dispatchInApp(view, presenter, purchase, result);
                break;
            case 1:
                dispatchSubscription(view, presenter, purchase, result);
                break;
            case 2:
                dispatchResult(presenter, purchase, result);
                break;
            case 3:
                IabUtils.queryPurchases(presenter, null);
                break;


        }


    }

    /**
     * Handle 0: buy when nothing is owned, otherwise complete and consume.
     */
    private static void dispatchInApp(IabView view, DefaultIabPresenter presenter, Purchase2 purchase, PurchaseResult result) throws Exception {
        if (purchase == null) {
            presenter.launchBuyIntent(view, "inapp");
        } else {
            dispatchConsumed(presenter, purchase, result);
        }
    }

    /**
     * Handle 1: like the subscription path but without consuming; every completion passes a null
     * query type.
     */
    private static void dispatchSubscription(IabView view, DefaultIabPresenter presenter, Purchase2 purchase, PurchaseResult result) throws Exception {
        if (purchase == null) {
            presenter.launchBuyIntent(view, "inapp");
        } else if (result == null) {
            IabUtils.queryPurchases(presenter, null);
        } else if (result.shouldResubmit()) {
            IabUtils.queryPurchases(presenter, null);
        } else {
            IabUtils.consumeToken(presenter, result.getMessage(), null);
        }
    }

    /**
     * Handle 2 never opens the buy screen; with nothing owned it completes with a null purchase.
     */
    private static void dispatchResult(DefaultIabPresenter presenter, Purchase2 purchase, PurchaseResult result) {
        if (purchase == null) {
            IabUtils.queryPurchases(presenter, null);
        } else {
            dispatchConsumed(presenter, purchase, result);
        }
    }

    /**
     * With no result yet, or when the server asks to resubmit, the purchase is completed through
     * PurchaseApi and then consumed; otherwise the view finishes with the server's message and the
     * purchase is consumed right away.
     */
    private static void dispatchConsumed(DefaultIabPresenter presenter, Purchase2 purchase, PurchaseResult result) {
        if (result == null) {
            IabUtils.queryPurchases(presenter, purchase.getToken());
        } else if (result.shouldResubmit()) {
            IabUtils.queryPurchases(presenter, purchase.getToken());
        } else {
            IabUtils.consumeToken(presenter, result.getMessage(), purchase.getToken());
        }
    }
}
