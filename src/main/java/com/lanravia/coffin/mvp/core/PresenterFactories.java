package com.lanravia.coffin.mvp.core;

import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * Presenter creators that pick the presenter class from the params they are given.
 */
public class PresenterFactories {

    private PresenterFactories() {
    }

    public abstract static class Factory<P extends Presenter> implements PresenterRegistry.PresenterCreator<P, Parcelable> {

        @NonNull
        public abstract P createPresenter(@NonNull Parcelable data);

        @Override
        public P create(Parcelable signal) {
            return createPresenter(signal);
        }
    }
}
