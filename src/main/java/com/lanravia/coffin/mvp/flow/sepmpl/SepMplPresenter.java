package com.lanravia.coffin.mvp.flow.sepmpl;

import com.lanravia.coffin.model.api.SepmplApi;
import com.lanravia.coffin.mvp.core.Presenter;

/**
 * Requests a SEP payment, hands it to the SEP payment service and sends the service's answer back
 * to the server.
 */
public interface SepMplPresenter extends Presenter {

    void requestPayment();

    void sendResult(SepmplApi.SepmplResult result);

    void onPaymentError(Exception e);
}
