/*
 * Binds a subclass-supplied view object to a presenter held in a fragment-scoped ViewModel, so a
 * presenter still held there when the fragment is recreated is reused rather than rebuilt.
 * onViewCreated builds the view object once and picks its state saver. onActivityCreated then
 * finds the registry entry by the view's screen name, gets or creates the presenter, attaches the
 * view, restores saved state and fires the ready hooks. onSaveInstanceState writes view and
 * presenter state into one bundle, and onDestroyView detaches the view. onViewCreated must run
 * before onActivityCreated, since the latter reads mvpView and viewState.
 */
package com.lanravia.coffin.mvp.core;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.coffin.model.configuration.AppearanceConfig;

public abstract class BaseFlowFragment<P extends Presenter> extends Fragment {
    /**
     * Built once per fragment instance and kept through onDestroyView, so the same object is
     * reattached when the view is recreated.
     */
    private PresenterFactory mvpView;
    private P presenter;
    /**
     * Non-null after onViewCreated because of the EMPTY fallback.
     */
    private StateSaver viewState;

    protected abstract PresenterFactory createMvpView();

    public <I extends PresenterFactory> I getMvpView() {
        return (I) mvpView;
    }

    public P getPresenter() {
        return presenter;
    }

    public AppearanceConfig getConfiguration() {
        return getCoffinViewModel().getTheme();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        if (mvpView == null) {
            this.mvpView = createMvpView();
        }

        // An MvpView supplies its own saver; any other view object gets the overridable default.
        if (mvpView instanceof MvpView) {
            this.viewState = ((MvpView) mvpView).getViewState();
        } else {
            this.viewState = createDefaultViewState();
        }

        // getViewState may return null, as BaseMvpView's does; EMPTY keeps the later saveState and
        // restoreState calls from hitting null.
        if (viewState == null) {
            this.viewState = StateSaver.EMPTY;
        }

        if (mvpView instanceof MvpView) {
            ((MvpView) mvpView).onViewReady(view);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        CoffinViewModel coffinViewModel = getCoffinViewModel();
        PresenterRegistry flowState = coffinViewModel.getComponent().getFlowState();
        // mvpView must already be set by onViewCreated(View, Bundle), or getScreenName throws.
        PresenterRegistry.Entry entry = flowState.getEntry(mvpView.getScreenName());
        // The key includes the entry id, so each registry entry has its own slot in this
        // fragment's ViewModel store; id 7 gives the key Presenter:id:7.
        PresenterViewModel viewModel = ViewModelProviders.of(this).get("Presenter:id:" + entry.getId(), PresenterViewModel.class);

        boolean newlyCreated;
        // An empty holder means first creation: the factory receives the parcelable stored by
        // setPresenterParams, or null when there are no arguments. Otherwise the retained
        // presenter is reused.
        if (viewModel.getPresenter() == null) {
            viewModel.setPresenter(presenter = (P) entry.getFactory().create(getArguments() == null ? null : getArguments().getParcelable("ExtraPresenterParams")));
            newlyCreated = true;
        } else {
            presenter = (P) viewModel.getPresenter();
            newlyCreated = false;
        }

        // The view is reattached every time because onDestroyView() cleared it.
        presenter.attachView(mvpView);

        if (presenter instanceof AbsPresenter) {
            ((AbsPresenter) presenter).setComponent(coffinViewModel.getComponent());
        }

        // Any saved state forces newlyCreated to false, even for a presenter just built.
        if (savedInstanceState != null) {
            // View state is restored before presenter state; both read the same bundle they were
            // saved to, so their keys must not collide.
            viewState.restoreState(savedInstanceState);
            presenter.restoreState(savedInstanceState);
            newlyCreated = false;
        }

        dispatchPresenterReady(presenter, newlyCreated, savedInstanceState);
    }

    protected abstract View createView(ViewGroup container, Bundle savedInstanceState);

    /**
     * Activity-scoped, so all flow fragments in one activity share the same CoffinViewModel and
     * component.
     */
    public CoffinViewModel getCoffinViewModel() {
        if (getActivity() == null) {
            throw new IllegalStateException("cannot get coffin view model for detached fragment");
        }

        return ViewModelProviders.of(getActivity()).get(CoffinViewModel.class);
    }

    public FlowComponent getFlowHolder() {
        return getCoffinViewModel().getComponent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        viewState.saveState(outState);
        presenter.saveState(outState);
    }

    @Override
    public void onDestroyView() {
        // Null tells the presenter the view is gone; mvpView itself is kept for the next
        // onActivityCreated.
        presenter.attachView((PresenterFactory) null);
        if (mvpView instanceof MvpView) {
            ((MvpView) mvpView).onViewDestroyed();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * create default view state if {@link #createMvpView()} doesn't
     * return a type safe {@link MvpView}
     */
    protected StateSaver createDefaultViewState() {
        return StateSaver.EMPTY;
    }

    /**
     * newlyCreated is true only when the factory just built the presenter and there is no saved
     * state; the subclass hook runs before the view object's hook.
     */
    protected void onPresenterReady(P presenter, boolean newlyCreated, Bundle savedInstanceState) {

    }

    protected Context getThemedContext() {
        AppearanceConfig config = getConfiguration();
        // Falls back to plain getContext() when there is no config or no font size; the font size is
        // applied as a theme resource.
        if (config == null) {
            return getContext();
        }

        if (config.isFontSizeSet()) {
            return new ContextThemeWrapper(getContext(), config.getFontSize());
        } else {
            return getContext();
        }
    }

    /**
     * Does nothing without an arguments bundle, leaving the presenter to be built with null
     * params; must run before onActivityCreated reads the value.
     */
    void setPresenterParams(Parcelable parcel) {
        Bundle arguments = getArguments();
        if (arguments == null) return;
        arguments.putParcelable("ExtraPresenterParams", parcel);
    }

    private void dispatchPresenterReady(P presenter, boolean newlyCreated, Bundle savedInstanceState) {
        onPresenterReady(presenter, newlyCreated, savedInstanceState);
        if (mvpView instanceof MvpView) {
            ((MvpView) mvpView).onPresenterReady(presenter, newlyCreated, savedInstanceState);
        }
    }
}
