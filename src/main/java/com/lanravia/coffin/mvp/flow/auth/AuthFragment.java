/*
 * Runs the third-party sign-in step of a flow. When a newly created presenter starts, it calls
 * launch, which stores the flow and opens the provider's login screen with startActivityForResult.
 * The result comes back to onActivityResult and is parsed by the same provider into an
 * AuthCallback. On success the callback hands the flow and user to the presenter to authenticate;
 * on error it ends the flow as cancelled. The flow is kept in saved state, so a recreated fragment
 * can still handle the result.
 */
package com.lanravia.coffin.mvp.flow.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.coffin.R;
import com.lanravia.coffin.model.data.auth.AuthFlow;
import com.lanravia.coffin.model.data.auth.AuthUser;
import com.lanravia.coffin.mvp.core.BaseFlowFragment;
import com.lanravia.coffin.mvp.core.PresenterFactory;
import com.lanravia.coffin.mvp.core.StateSaver;

public class AuthFragment extends BaseFlowFragment<AuthPresenter> {

    /**
     * The flow being authenticated. launch or restoreState sets it, and it is read when the
     * provider's result arrives, so it must survive recreation through the state saver.
     */
    private AuthFlow request;

    public static AuthFragment newInstance() {
        final AuthFragment fragment = new AuthFragment();
        // Gives each fragment made here a non-null, empty arguments bundle.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected View createView(ViewGroup container, Bundle savedState) {
        // attachToRoot is false, so the inflated view is returned without being added to the
        // container here.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.coffin_mpl,
                container, false);
    }

    @Override
    protected PresenterFactory createMvpView() {
        return new AuthViewDelegate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code used by launch is handled; results for other request codes are
        // ignored.
        if (requestCode == 1554) {
            // The provider that built the intent also reads its result and reports to a new
            // AuthCallback.
            request.getAuthType().handleResult(requestCode, resultCode, data, new AuthCallback());
        }
    }

    private class AuthViewDelegate implements AuthView {

        @Override
        public void onViewReady(View view) {
        }

        @Override
        public void onViewDestroyed() {
        }

        @Override
        public void launch(AuthFlow request) {
            // Stored before the activity starts so onActivityResult can find the flow.
            AuthFragment.this.request = request;
            final Intent intent = request.getAuthType().createIntent(getSupportActivity(), request.getAuthParams());
            AuthFragment.this.startActivityForResult(intent, 1554);
        }

        @Override
        public StateSaver getViewState() {
            return new StateSaver() {
                @Override
                public void saveState(Bundle bundle) {
                    // Saving the flow lets a fragment recreated while the provider screen is open
                    // still finish the sign-in.
                    bundle.putParcelable("fb_auth_flow", request);
                }

                @Override
                public void restoreState(Bundle bundle) {
                    AuthFragment.this.request = bundle.getParcelable("fb_auth_flow");
                }
            };
        }

        @Override
        public void onPresenterReady(AuthPresenter presenter, boolean newlyCreated, Bundle savedState) {
            // A newly created presenter has start called, which makes it prepare the navigator
            // and call launch.
            if (newlyCreated) {
                presenter.start();
            }
        }

        @Override
        public String getScreenName() {
            return "auth";
        }

        @Override
        public Fragment getFragment() {
            return AuthFragment.this;
        }

        @Override
        public FragmentActivity getSupportActivity() {
            return AuthFragment.this.getActivity();
        }
    }

    private class AuthCallback implements AuthResultListener {

        @Override
        public void onSuccess(AuthUser user) {
            final AuthPresenter presenter = getPresenter();
            presenter.authenticate(request, user);
        }

        @Override
        public void onError(Exception e) {
            // Any reported provider error ends the flow with RESULT_CANCELED and no data, and the
            // presenter is not called.
            getFlowHolder().getNavigator().finishWithResult(AuthFragment.this.getActivity(), Activity.RESULT_CANCELED, null);
        }
    }
}
