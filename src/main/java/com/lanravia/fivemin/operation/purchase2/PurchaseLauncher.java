/*
 * Starts a PurchaseRequest whose parameter holds the given purchase URL.
 */
package com.lanravia.fivemin.operation.purchase2;

import com.lanravia.fivemin.operation.request.RequestParam;

public class PurchaseLauncher {

    public static void requestPurchase(String url) {
        new PurchaseRequest(new RequestParam(url)).execute();
    }

}
