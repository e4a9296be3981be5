package com.lanravia.coffin.mvp.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.g;

/**
 * Exposes the hosting activity and the backing fragment; BaseMvpView returns null for the
 * fragment.
 */
public interface FragmentHost {
    g getSupportActivity();

    Fragment getFragment();
}
