/*
 * Declares the two presenter actions the Charkhoone fragment invokes after a purchase attempt.
 */
package com.lanravia.coffin.mvp.flow.charkhoone;

import com.lanravia.coffin.mvp.core.Presenter;

public interface CharkhooneClassicPresenter extends Presenter {
    void submitPurchase(CharkhoonePurchase purchase);

    void startPurchase();
}
