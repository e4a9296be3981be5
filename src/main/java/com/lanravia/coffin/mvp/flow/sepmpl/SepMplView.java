package com.lanravia.coffin.mvp.flow.sepmpl;

import com.lanravia.coffin.model.data.status.SepmplResponse;
import com.lanravia.coffin.mvp.core.MvpView;

public interface SepMplView extends MvpView<SepMplPresenter> {
    void setProgressVisible(boolean visible);

    void disableNextButton();

    void showNextButton(String text, Runnable action);

    void setDescription(String description);

    /**
     * Binds the SEP payment service and sends it the request; its answer goes to
     * SepMplPresenter.sendResult, a missing service to onPaymentError.
     */
    void launchPayment(SepmplResponse request);
}
