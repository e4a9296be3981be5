package com.lanravia.ace.core.fragment;

import android.os.Bundle;

import com.lanravia.ace.core.AceCore;
import com.lanravia.ace.core.util.BusEvent;

import de.greenrobot.event.EventBus;

public class RefreshableFragment extends ContentListFragment {

    /**
     * Bound to AceCore's main target with request code 0.
     */
    public static RefreshableFragment newInstance2(){
        return BaseListFragment.attachTarget(new RefreshableFragment()
                , AceCore.getInstance().getMainTarget(), 0);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Uses EventBus.a(), not BaseTabFragment.eventBus; the matching call is in a().
        EventBus.a().a(this);
    }

    @Override
    public void a() {
        super.a();
        EventBus.a().c(this);
    }

    /**
     * Only refresh events reload, and only while shown. reload() does nothing before the list
     * views exist.
     */
    public void onEvent(BusEvent busEvent) {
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
