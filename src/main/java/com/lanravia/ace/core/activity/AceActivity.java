package com.lanravia.ace.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.android.volley.toolbox.ImageLoader;
import com.lanravia.ace.core.cache.RequestManager;

import de.greenrobot.event.EventBus;
import ir.quavilin.smartloading.FragmentLoadingEvent;
import ir.quavilin.smartloading.LoadingEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Tracks the single current activity and holds loads and transactions until that activity is
 * resumed.
 */
public class AceActivity extends BaseDrawerActivity {

    private static AceActivity current;
    private static EventBus eventBus = new EventBus();
    /**
     * Shared statically across instances, so work queued by one activity is run by whichever
     * activity is current at the next resume.
     */
    private static List<FragmentLoadingEvent> pendingLoadEvents = new ArrayList<>();
    private static List<LoadingEvent> pendingEvents = new ArrayList<>();
    private static List<FragmentTransaction> pendingTransactions = new ArrayList<>();

    public static AceActivity getCurrent() {
        return current;
    }

    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate and again in onResume, so the last created or resumed instance is
        // current.
        changeCurrent();
        // A new id for each instance ties its requests to this activity's resume and pause.
        sessionId = UUID.randomUUID().toString();
    }

    private void changeCurrent() {
        if (current == this) return;
        if (current != null)
            eventBus.unregister(current);
        current = this;
        eventBus.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queued work is run only if this activity was current before resuming; resumed is already
        // true, so onEvent runs each event instead of queuing it again.
        if (current == this) {
            for (FragmentLoadingEvent ev : pendingLoadEvents) {
                onEvent(ev);
            }
            pendingLoadEvents.clear();
            for (LoadingEvent ev : pendingEvents) {
                onEvent(ev);
            }
            pendingEvents.clear();
            for (FragmentTransaction t : pendingTransactions) {
                t.commit();
            }
            pendingTransactions.clear();
        }
        changeCurrent();
        registerSession(sessionId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterSession(sessionId);
    }

    public void onEvent(FragmentLoadingEvent event) {
        // Events reaching an activity that is no longer current are dropped, not queued.
        if (current != this) return;
        if (isActivityResumed())
            event.load(getSupportFragmentManager());
        else
            pendingLoadEvents.add(event);
    }

    public void onEvent(LoadingEvent event) {
        if (current != this) return;
        if (isActivityResumed())
            event.load();
        else
            pendingEvents.add(event);
    }

    public void commitWhenResumed(FragmentTransaction transaction) {
        if (current != this) return;
        // Queued while paused and run on the next onResume of the current activity.
        if (isActivityResumed())
            transaction.commit();
        else pendingTransactions.add(transaction);
    }

    /* ****************************************************************************** */
    /* **************************           Volley Request Queue   ******************** */
    /* ****************************************************************************** */

    public ImageLoader getQueue() {
        // The request manager is created on first use, under the same lock as registerSession and
        // unregisterSession.
        synchronized (this) {
            if (requestManager == null)
                requestManager = new RequestManager(this);
            return requestManager.getImageLoader();
        }
    }

    public static ImageLoader getRequestQueue() {
        // getCurrent() is null until an AceActivity has been created, so calling this earlier
        // throws NullPointerException.
        return AceActivity.getCurrent().getQueue();
    }

    protected synchronized void registerSession(String sessionId) {
        // Nothing to do before getQueue has created the request manager.
        if (requestManager == null) return;
        requestManager.stopRequests(sessionId);
    }

    protected synchronized void unregisterSession(String sessionId) {
        if (requestManager == null) return;
        requestManager.cancelRequests(sessionId);
    }

    private RequestManager requestManager;
}
