/*
 * Gives a view object access to its hosting fragment and activity.
 */
package com.lanravia.coffin.mvp.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public interface FragmentHost {
    FragmentActivity getSupportActivity();

    Fragment getFragment();
}
