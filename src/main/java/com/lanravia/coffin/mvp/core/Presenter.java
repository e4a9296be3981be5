package com.lanravia.coffin.mvp.core;

import android.os.Bundle;

/**
 * A presenter kept by a fragment's view model. saveState writes the presenter state into the
 * outgoing bundle, restoreState reads it back from a restored bundle, and start is the hook the
 * views call on a new presenter.
 */
public interface Presenter {

    void saveState(Bundle outState);

    void restoreState(Bundle savedState);

    void start();

    /**
     * Attaches the view; null detaches it.
     */
    <V extends PresenterFactory> void attachView(V view);

    FlowComponent getComponent();
}
