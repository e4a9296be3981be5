/*
 * View-side contract the fragment drives through view creation, presenter readiness, state saving
 * and view destruction.
 */
package com.lanravia.coffin.mvp.core;

import android.os.Bundle;
import android.view.View;

public interface MvpView<P extends Presenter> extends PresenterFactory, FragmentHost {

    StateSaver getViewState();

    void onViewReady(View view);

    void onPresenterReady(P presenter, boolean newlyCreated, Bundle savedInstanceState);

    void onViewDestroyed();
}
