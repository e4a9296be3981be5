/*
 * Extends the core list fragment with app-level error handling and a refresh path. It is
 * registered on the greenrobot event bus from onCreate to onDestroy; a refresh BusEvent removes
 * the header, evicts the target URL through ViewUtils and reloads. Error 401 replaces the loading
 * view with a list header built from item type "1:10". Error 465 with a non-empty message shows
 * that message; every other error goes to the base handler. The adapter is an ItemListView, given
 * the action bar hider only when usesActionBarHider is true.
 */
package com.lanravia.fivemin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Target;
import com.lanravia.ace.core.util.BusEvent;
import com.lanravia.ace.core.util.ViewUtils;
import com.lanravia.fivemin.adapter.ItemListView;

import ir.quavilin.smartlist.ActionBarHider;
import ir.quavilin.smartlist.adapter.BaseListAdapter;
import ir.quavilin.smartlist.adapter.ItemAdapter.ItemViewHolder;
import ir.quavilin.smartlist.paging.PagingController;
import ir.quavilin.smartloading.ILoading;
import ir.quavilin.smartloading.LoadingView;

public class BaseListFragment extends com.lanravia.ace.core.fragment.BaseListFragment {

    /**
     * At most one header is held; showLoadingHeader removes the previous one before adding a new
     * one.
     */
    private View headerView;

    public static BaseListFragment newInstance(Target target, int position) {
        return attachTarget(new BaseListFragment(), target, position);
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
    public void setupViews(View v, Bundle savedInstanceState) {
        super.setupViews(v, savedInstanceState);
        // The loading view starts hidden after the base setup.
        listController.loading.hide();
    }

    /**
     * True when the list is a page of a tab pager, which already places it below the bars, so
     * its loading view needs no top margin of its own.
     */
    protected boolean shouldOffsetLoading() {
        return hasTabPosition();
    }

    @Override
    public boolean handleError(PagingController self, final ILoading loading, String message, int code) {
        // Returning true marks the error as handled, so the base handler is skipped for 401 and
        // for 465 with a message.
        if (code == 401) {
            showLoadingHeader(loading);
            return true;
        } else if (code == 465 && !TextUtils.isEmpty(message)) {
            // The button arguments are null and the callback does nothing on a click.
            loading.show(message, null, null,
                    null,
                    new ILoading.LoadingCallback() {
                        @Override
                        public void onButtonClicked(ILoading.LoadingButton button) {
                        }

                    });
            return true;
        }
        return super.handleError(self, loading, message, code);
    }

    private void showLoadingHeader(ILoading loading) {
        // Removing the old header first means repeated 401 errors do not stack headers.
        if (headerView != null) {
            listView.removeHeaderView(headerView);
            headerView = null;
        }
        // The header comes from the item type keyed "1:10" and is bound with no item and an empty
        // argument array.
        ItemViewHolder holder = AceType
                .get("1:10")
                .getViewHolder(LayoutInflater.from(context), listView);
        headerView = holder.itemView;
        holder.bind(null, new Object[0]);
        listView.addHeaderView(headerView);
        // The loading view is hidden so the header shows in its place.
        loading.hide();
    }

    public void onEvent(BusEvent event) {
        if (event.isRefresh()) {
            // The header is removed before the reload, so a successful result does not keep the
            // 401 header.
            listView.removeHeaderView(headerView);
            headerView = null;
            ViewUtils.evictCachedUrl(target.getUrl());
            reload();
        }
    }

    @Override
    protected BaseListAdapter createAdapter(ListView lv, LoadingView loadingView, ActionBarHider hider) {
        // The hider is passed only when usesActionBarHider is true; otherwise the adapter gets
        // null.
        return new ItemListView(lv, usesActionBarHider() ? hider : null, loadingView);
    }
}
