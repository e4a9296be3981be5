/*
 * List fragment for the application's main target that reloads when a refresh BusEvent arrives on
 * the default EventBus. It turns off the footer loading indicator, and with it automatic paging,
 * as well as the action-bar hider. It is subscribed from onCreate to onDestroy, so events also
 * arrive while paused.
 */
package com.lanravia.ace.core.fragment;

import android.os.Bundle;

import com.lanravia.ace.core.AceApplication;
import com.lanravia.ace.core.util.BusEvent;

import de.greenrobot.event.EventBus;

public class RefreshableFragment extends ContentListFragment {

    /**
     * Bound to AceApplication's main target with request code 0.
     */
    public static RefreshableFragment newInstance(){
        return BaseListFragment.attachTarget(new RefreshableFragment()
                , AceApplication.getInstance().getMainTarget(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses EventBus.getDefault(), not BaseTabFragment.eventBus; the matching call is in
        // onDestroy().
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(BusEvent busEvent) {
            // Only instances that are added and not hidden reload; reload does nothing until
            // setupViews has built the controller.
            if (busEvent.isRefresh()){
                if (isShownToUser())
                reload();
            }
    }

    @Override
    protected boolean usesActionBarHider() {
        return false;
    }

    @Override
    protected boolean showsLoadingIndicator() {
        return false;
    }
}
