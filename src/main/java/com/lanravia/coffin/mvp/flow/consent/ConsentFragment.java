/*
 * Shows a loading layout while its presenter, on first creation, starts the consent step. This
 * fragment runs that step by launching ConsentActivity for a result under request code 422. The
 * returned result code and app response are handed back to the presenter.
 */
package com.lanravia.coffin.mvp.flow.consent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.coffin.AppResources;
import com.lanravia.coffin.model.data.consent.ConsentFlow;
import com.lanravia.coffin.mvp.core.BaseFlowFragment;
import com.lanravia.coffin.mvp.core.PresenterFactory;

public class ConsentFragment extends BaseFlowFragment<ConsentPresenter> {

    public static ConsentFragment newInstance() {
        Bundle b = new Bundle();
        ConsentFragment fragment = new ConsentFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void onPresenterReady(ConsentPresenter presenter, boolean newlyCreated, Bundle savedInstanceState) {
        // A presenter kept across recreation has already launched the activity, so only a new one
        // starts it.
        if (!newlyCreated) {
            return;
        }
        presenter.start();
    }

    @Override
    protected View createView(ViewGroup parent, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext())
                .inflate(AppResources.CoffinResources.coffin_loading, parent, false);
    }

    @Override
    protected PresenterFactory createMvpView() {
        return new ConsentViewImpl();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 422 is the request code used to start ConsentActivity
        if (requestCode != 422) {
            return;
        }
        // A missing intent, missing extras or a missing key give an empty string as the response.
        String appResponse = data == null || data.getExtras() == null || !data.getExtras().containsKey("ExtraAppResponse")
                ? "" : data.getExtras().getString("ExtraAppResponse");
        getPresenter().onConsentResult(resultCode, appResponse);
    }

    private class ConsentViewImpl implements ConsentView {

        @Override
        public void startConsent(ConsentFlow flow) {
            // The press-back hint goes to ConsentActivity, which shows it on back presses; the
            // request code must equal the one checked in onActivityResult.
            startActivityForResult(
                    ConsentActivity.newIntent(getContext(), flow, getFlowHolder().getStrings().getPressBackAgainMessage()),
                    422
            );
        }

        @Override
        public FragmentActivity getSupportActivity() {
            return getActivity();
        }

        @Override
        public Fragment getFragment() {
            return ConsentFragment.this;
        }

        @Override
        public String getScreenName() {
            return "consent";
        }

    }

}
