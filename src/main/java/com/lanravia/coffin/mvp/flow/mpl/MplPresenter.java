package com.lanravia.coffin.mvp.flow.mpl;

import com.lanravia.coffin.mvp.core.Presenter;

/**
 * Requests an MPL payment and sends the payment app's answer back to the server.
 */
public interface MplPresenter extends Presenter {

    void requestPayment();

    void sendResponse(MplResponse response);
}
