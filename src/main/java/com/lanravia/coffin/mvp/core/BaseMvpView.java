/*
 * Default MvpView with no-op hooks: returns no state saver, so BaseFlowFragment falls back to
 * StateSaver.EMPTY, and no fragment.
 */
package com.lanravia.coffin.mvp.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseMvpView<P extends Presenter> implements MvpView<P> {

    @Override
    public StateSaver getViewState() {
        return null;
    }

    @Override
    public void onViewReady(View view) {

    }

    @Override
    public void onPresenterReady(P presenter, boolean newlyCreated, Bundle savedInstanceState) {

    }

    @Override
    public Fragment getFragment() {
        return null;
    }
}
