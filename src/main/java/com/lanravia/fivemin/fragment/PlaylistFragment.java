/*
 * Loads a SubscriptionGateway for its target and lists it as the first row, followed by each
 * ConfirmDocument from its gateways. No next-page link is delivered. The vertical scroll bar is
 * turned off after the base setup.
 */
package com.lanravia.fivemin.fragment;

import android.os.Bundle;
import android.view.View;

import com.lanravia.ace.core.model.Target;
import com.lanravia.fivemin.model.ConfirmDocument;
import com.lanravia.fivemin.model.SubscriptionGateway;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends BaseListFragment {
    public static PlaylistFragment newInstance(Target target, int position) {
        return attachTarget(new PlaylistFragment(), target, position);
    }

    @Override
    public void setupViews(View v, Bundle savedInstanceState) {
        super.setupViews(v, savedInstanceState);
        listView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseLoader createLoader(Target target) {
        return new PlaylistLoadTask(target);
    }

    private class PlaylistLoadTask extends BaseLoader<SubscriptionGateway> {

        public PlaylistLoadTask(Target target) {
            super(target);
        }

        @Override
        public void onLoaded(SubscriptionGateway result) {
            deliver(
                    wrapItems(result), null);
        }

        private List<?> wrapItems(SubscriptionGateway result) {
            List<Object> list = new ArrayList<>();
            list.add(result);
            // Gateways are added after the gateway row in the order getGateways returns them; an
            // empty list leaves only that one row.
            for (ConfirmDocument confirmDocument : result.getGateways()) {
                list.add(confirmDocument);
            }
            return list;
        }

    }
}
