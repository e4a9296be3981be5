/*
 * Screen that inflates a name-edit layout and binds a NameEditViewHolder to it with no item. It is
 * registered on the greenrobot event bus from onCreate to onDestroy. A successful request event
 * whose subscriber starts with the profile-update address finishes the host activity.
 */
package com.lanravia.fivemin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.ace.core.fragment.TargetFragment;
import com.lanravia.ace.core.model.Target;
import com.lanravia.fivemin.operation.request.RequestEvent;
import com.lanravia.fivemin.viewholder.NameEditViewHolder;

public class NameEditFragment extends TargetFragment {

    public static NameEditFragment newInstance10(Target target, int position) {
        return withTarget(new NameEditFragment(), target, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.lanravia.clipo.R.layout.name_edit, container, false);
    }

    @Override
    public void setupViews(View v, Bundle savedInstanceState) {
        super.setupViews(v, savedInstanceState);
        NameEditViewHolder holder = new NameEditViewHolder(v);
        holder.bind(null, new Object[0]);
    }

    public void onEvent(RequestEvent event) {
        // The match is by prefix, so any profile-update request address with extra path or query
        // also closes the screen, but only when the request succeeded.
        if (event.getSubscriber().startsWith("http://ws2.service.example/v2/profileupdate") && event.isSuccess()) {
            activity.finish();
        }
    }
}
