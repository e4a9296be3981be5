/*
 * Base presenter that keeps its view, an owning FlowComponent and a finished flag, with no-op
 * defaults for saving state, restoring state and start. attachView assigns the view first and
 * then, while holding a lock on the class object, drains any queued Runnables. setComponent and
 * finish are package-private, so only code in this package can set the component or mark the
 * presenter finished.
 */
package com.lanravia.coffin.mvp.core;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;

public abstract class AbsPresenter implements Presenter {

    private List<Runnable> pendingActions;

    private FlowComponent component;

    private PresenterFactory view;

    private boolean finished;

    public AbsPresenter() {
    }

    public boolean isFinished() {
        return finished;
    }

    protected boolean hasNoView() {
        return view == null;
    }

    @SuppressWarnings("unchecked")
    public <V extends PresenterFactory> V getView() {
        return (V) view;
    }

    @Override
    public void saveState(Bundle savedState) {

    }

    @Override
    public void restoreState(Bundle state) {

    }

    @Override
    public void start() {

    }

    @Override
    public <V extends PresenterFactory> void attachView(V view) {
        this.view = view;
        // Queued actions run in reverse order once a view is attached.
        synchronized (AbsPresenter.class) {
            if (pendingActions == null || pendingActions.size() == 0)
                return;
            // With a null view the queue is kept for a later attach; clearing it afterwards means
            // each queued action runs only once.
            if (view != null) {
                Collections.reverse(pendingActions);
                for (Runnable pendingAction : pendingActions) {
                    pendingAction.run();
                }
                pendingActions.clear();
            }
        }
    }

    @Override
    public final FlowComponent getComponent() {
        return component;
    }

    void setComponent(FlowComponent component) {
        this.component = component;
    }

    void finish() {
        finished = true;
    }
}
