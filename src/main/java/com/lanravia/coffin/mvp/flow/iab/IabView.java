package com.lanravia.coffin.mvp.flow.iab;

import com.lanravia.coffin.mvp.core.MvpView;

/**
 * States of the billing screen. finishSuccess and dismiss end the flow; showClose offers a retry.
 */
public interface IabView extends MvpView<IabPresenter> {

    void showError();

    void showFailure();

    void showSetupError();

    void showNotSupported();

    void showClose();

    void finishSuccess(String message);

    void dismiss();

    void reset();
}
