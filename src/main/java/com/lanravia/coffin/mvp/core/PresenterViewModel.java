package com.lanravia.coffin.mvp.core;

import android.arch.lifecycle.ViewModel;

/**
 * Keeps a fragment's presenter across view and configuration changes. When the fragment is gone
 * for good the presenter is marked finished, so its late callbacks leave the view alone.
 */
public class PresenterViewModel extends ViewModel {

    private Presenter presenter;

    public PresenterViewModel() {
    }

    public Presenter getPresenter() {
        return presenter;
    }

    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (presenter instanceof AbsPresenter) {
            ((AbsPresenter) presenter).finish();
        }
    }
}
