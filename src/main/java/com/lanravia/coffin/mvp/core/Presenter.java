package com.lanravia.coffin.mvp.core;

import android.os.Bundle;

/**
 * A presenter kept by a fragment's view model. Its lifecycle hooks are named after the moments
 * BaseFlowFragment calls them from: onCreate writes the presenter state into the outgoing bundle,
 * onSaveState reads it back from a restored bundle, and onDestroy is the start hook the views call
 * on a new presenter.
 */
public interface Presenter {

    void onCreate(Bundle outState);

    void onSaveState(Bundle savedState);

    void onDestroy();

    /**
     * Attaches the view; null detaches it.
     */
    <V extends PresenterFactory> void attachView(V view);

    FlowComponent getComponent();
}
