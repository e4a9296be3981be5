/*
 * Loads a Channel for its target and shows the channel as the first row, followed by the items
 * DocumentFlattener extracts from it. The next-page link comes from the channel's container
 * metadata, so this list can page. When shouldOffsetLoading is true the loading view's top margin
 * is set to zero. The list gets a white background and no vertical scroll bar.
 */
package com.lanravia.fivemin.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.ace.core.content.NextPageLink;
import com.lanravia.ace.core.model.Target;
import com.lanravia.fivemin.model.Channel;
import com.lanravia.fivemin.util.DocumentFlattener;

import java.util.ArrayList;
import java.util.List;

public class ContainerFragment extends BaseListFragment {
    public static ContainerFragment newInstance(Target target, int position) {
        return attachTarget(new ContainerFragment(), target, position);
    }
    @Override
    public void setupViews(View v, Bundle savedInstanceState) {
        super.setupViews(v, savedInstanceState);

        if (shouldOffsetLoading()) {
            View loading = v.findViewById(com.lanravia.clipo.R.id.v_loading);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) loading.getLayoutParams();
            lp.topMargin = 0;
        }
        listView.setBackgroundColor(Color.WHITE);
        listView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseLoader createLoader(Target target) {
        return new ContainerLoadTask(target);
    }

    private class ContainerLoadTask extends BaseLoader<Channel> {

        public ContainerLoadTask(Target target) {
            super(target);
        }

        @Override
        public void onLoaded(Channel result) {
            // NextPageLink.urlOf supplies a next-page URL for deliver, unlike the other loaders in
            // these fragments, which pass null.
            deliver(wrapItems(result), NextPageLink.urlOf(result.getContainerMetadata()));
        }

        /**
         * The channel comes first and its flattened items follow, so row 0 is always the channel
         * itself.
         */
        private List<?> wrapItems(Channel result) {
            List<Object> list = new ArrayList<>();
            list.add(result);
            list.addAll(DocumentFlattener.flatten(result));
            return list;
        }
    }
}
