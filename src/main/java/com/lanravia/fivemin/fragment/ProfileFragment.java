/*
 * Profile screen whose list holds a PlanButton and its flattened items, plus a toolbar menu chosen
 * by subscription state. The newer EventBus, registered in onStart and released in onDestroy,
 * delivers BooleanResult and Marker. The first BooleanResult picks the menu after a 300 ms delay,
 * and Marker backs out of the screen. The older bus registered by BaseListFragment delivers the
 * onEvent methods: a profile update or subscribe event reloads the list, and a successful logout
 * clears the session and opens the main screen. An error 467 with a resolution target is shown in
 * a TargetDialog.
 */
package com.lanravia.fivemin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.gson.GsonResponseError;
import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Target;
import com.lanravia.fivemin.FiveMinApp;
import com.lanravia.fivemin.dialog.TargetDialog;
import com.lanravia.fivemin.model.PlanButton;
import com.lanravia.fivemin.model.ResolutionResponse;
import com.lanravia.fivemin.model.SessionManager;
import com.lanravia.fivemin.model.SubscriptionGateway;
import com.lanravia.fivemin.operation.request.RequestEvent;
import com.lanravia.fivemin.operation.request.RequestParam;
import com.lanravia.fivemin.operation.request.ServiceOperation;
import com.lanravia.fivemin.operation.subscription.BooleanResult;
import com.lanravia.fivemin.operation.subscription.Marker;
import com.lanravia.fivemin.operation.subscription.UnsubscribeDialog;
import com.lanravia.fivemin.util.DocumentFlattener;

import ir.quavilin.rtlizer.toolbar.RtlToolbar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class ProfileFragment extends BaseListFragment {

    public static ProfileFragment newInstance11(Target target, int position) {
        return attachTarget(new ProfileFragment(), target, position);
    }

    @Override
    public void setupViews(View v, Bundle savedInstanceState) {
        super.setupViews(v, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check is needed because onStart runs again each time the fragment restarts, while
        // unregistering happens only in onDestroy.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        }
    }

    private void deleteProfile() {
        UnsubscribeDialog.show(getFragmentManager());

    }

    @Override
    protected BaseLoader createLoader(Target target) {
        return new ProfileLoadTask(target);
    }

    /**
     * Set to true and never reset in this class, so only the first BooleanResult adds a menu.
     */
    boolean refreshScheduled = false;

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(final BooleanResult result) {
        if (!refreshScheduled) {
            refreshScheduled = true;
            // The delay is 300 ms; the Handler is created on the main thread because the
            // subscription uses ThreadMode.MAIN.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A true value selects profile_not_subscribed and false selects
                    // profile_subscribed.
                    if (result.getValue()) {
                        showMenu(com.lanravia.clipo.R.menu.profile_not_subscribed);
                    } else {
                        showMenu(com.lanravia.clipo.R.menu.profile_subscribed);
                    }
                }
            }, 300);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(Marker result) {
        // A Marker event behaves like pressing back on the host activity.
        getActivity().onBackPressed();
    }

    /**
     * Each call adds a new ActionMenuView to the toolbar, themed through a wrapper with light text
     * and a popup overlay style.
     */
    private void showMenu(int menuResource) {
        RtlToolbar toolbar = activity.getToolbar();
        ActionMenuView actionMenuView = new ActionMenuView(new android.support.v7.view.ContextThemeWrapper(context, com.lanravia.clipo.R.style.AppTheme_LightText));
        actionMenuView.setPopupTheme(com.lanravia.clipo.R.style.AppTheme_PopupOverlay);
        Menu menu = actionMenuView.getMenu();
        activity.getMenuInflater().inflate(menuResource, menu);
        toolbar.addMenuView(actionMenuView);
        actionMenuView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        actionMenuView.setOnMenuItemClickListener(new ActionMenuView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Edit opens the activity for item type "6:3" with a target on the app's
                // updateProfile scheme; the listener returns true for the three known ids and
                // false for any other.
                if (item.getItemId() == com.lanravia.clipo.R.id.action_edit) {
                    AceType aceType = AceType.get("6:3");
                    Target target = new Target("ویرایش پروفایل", "clipo://updateProfile", aceType);
                    getContext().startActivity(aceType.getIntent(getContext(), target));
                    return true;
                }
                if (item.getItemId() == com.lanravia.clipo.R.id.action_logout) {
                    // Logout only sends the request; onEvent handles a successful reply by
                    // clearing the session.
                    ServiceOperation logoutOp = new ServiceOperation(new RequestParam("http://ws2.service.example/v2/logout"));
                    logoutOp.execute();
                    return true;
                }
                if (item.getItemId() == com.lanravia.clipo.R.id.action_unsubscribe) {
                    deleteProfile();
                    return true;
                }
                return false;
            }
        });
    }


    public void onEvent(RequestEvent event) {

        // A profile update is matched by prefix and reloads the list, while logout must match the
        // address exactly.
        if (event.getSubscriber().startsWith("http://ws2.service.example/v2/profileupdate") && event.isSuccess()) {
            reload();
        } else if (event.getSubscriber().equals("http://ws2.service.example/v2/logout") && event.isSuccess()) {
            SessionManager.getInstance().logout();
            Intent intent = FiveMinApp.createMainIntent(context);
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above the main one if it is already
            // in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
    }

    public void onEvent(SubscriptionGateway.SubscribeEvent event) {
        // Only a subscribed result reloads; other subscribe events are ignored here.
        if (event.isSubscribed())
            reload();
    }


    private class ProfileLoadTask extends BaseLoader<PlanButton> {

        public ProfileLoadTask(Target target) {
            super(target);
        }

        @Override
        public void onLoaded(PlanButton result) {
            List<Object> list = new ArrayList<>();
            list.add(result);
            list.addAll(DocumentFlattener.flatten(result));
            deliver(list, null);
        }

        @Override
        public void onError(VolleyError error) {
            // Errors that arrive while the fragment is not shown to the user are dropped, without
            // the base handling.
            if (!isShownToUser()) return;

            if (error instanceof GsonResponseError) {
                GsonResponseError gre = (GsonResponseError) error;
                ResolutionResponse response = (ResolutionResponse) gre.response;
                Target target = response.getResolutionTarget();
                // Example: errorCode 467 with a non-null resolution target posts a TargetDialog
                // with the response message, tagged with target.toString(); a 467 without a
                // target, or any other code, falls back to the base handler.
                if (response.errorCode == 467 && target != null) {
                    TargetDialog.showTargetFrom(target, response.getMessage(), target.toString());
                } else {
                    super.onError(error);
                }
            } else {
                super.onError(error);
            }
        }
    }
}
