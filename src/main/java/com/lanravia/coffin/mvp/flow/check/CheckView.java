package com.lanravia.coffin.mvp.flow.check;

import com.lanravia.coffin.model.data.Flow;
import com.lanravia.coffin.mvp.core.MvpView;

import java.util.List;

/**
 * View of the check step which shows the loading state, errors and opens the received flows.
 */
public interface CheckView extends MvpView<CheckPresenter> {

    /**
     * Opens the default flow among the given ones, or the first one if none is marked as default
     *
     * @param flows the received flows
     */
    void showFlows(List<Flow> flows);

    /**
     * Show unrecoverable error and allow user to go back
     *
     * @param msg the message to show, a default one is used when empty
     */
    void showBackError(String msg);

    /**
     * Show a recoverable error which allows user to retry
     *
     * @param msg the message to show, a default one is used when empty
     */
    void showRetryError(String msg);

    /**
     * Hide the error view and prepare for load
     */
    void hideError();

}
