/*
 * Hosts the billing screen. The fragment inflates the layout, creates IabFragmentView as its MVP
 * view and forwards activity results to the presenter. IabFragmentView draws each presenter state
 * as a message, a progress bar and one button whose action switches between going back and
 * retrying. It records the last shown state as a number in viewState and saves it through
 * StateSaver, so the same screen is redrawn after recreation. Finishing hands RESULT_OK with a
 * message, or RESULT_CANCELED, to the navigator.
 */
package com.lanravia.coffin.mvp.flow.iab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravia.coffin.R;
import com.lanravia.coffin.mvp.core.BaseFlowFragment;
import com.lanravia.coffin.mvp.core.BaseMvpView;
import com.lanravia.coffin.mvp.core.PresenterFactory;
import com.lanravia.coffin.mvp.core.StateSaver;

public class IabFragment extends BaseFlowFragment<IabPresenter> {


    /**
     * Arguments are set to an empty bundle; nothing is passed in yet.
     */
    public static IabFragment newInstance() {
        IabFragment fragment = new IabFragment();
        final Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected View createView(ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(container.getContext())
                .inflate(R.layout.coffin_iab, container, false);
    }

    @Override
    protected PresenterFactory createMvpView() {
        return new IabFragmentView();
    }

    /**
     * Needed because the presenter starts the buy screen from this fragment, so the result arrives
     * here rather than at the presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }

    public class IabFragmentView extends BaseMvpView<IabPresenter> implements IabView {


        private Button nextButton;
        private TextView descriptionView;
        private ProgressBar progressBar;
        /**
         * 0 loading, 1 error, 2 failure, 3 setup error or not supported, 4 close, 10 success;
         * getViewState saves it and redraws from it.
         */
        private int viewState;

        @Override
        public void onViewReady(View view) {
            descriptionView = (TextView) view.findViewById(R.id.description);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            nextButton = (Button) view.findViewById(R.id.next);
        }

        /**
         * Only a newly created presenter starts the flow. An existing presenter keeps its
         * progress, and the screen is redrawn from the saved viewState instead.
         */
        @Override
        public void onPresenterReady(IabPresenter presenter, boolean newlyCreated, Bundle savedState) {
            if (newlyCreated)
                showLoading();
            else
                return;
            presenter.start();
        }

        @Override
        public StateSaver getViewState() {
            return new StateSaver() {
                @Override
                public void saveState(Bundle bundle) {
                    bundle.putInt("iabview_state", viewState);
                }

                @Override
                public void restoreState(Bundle bundle) {

                    // A missing key reads as 0, which redraws the loading screen.
                    viewState = bundle.getInt("iabview_state");
                    switch (viewState) {
                        case 0:
                            showLoading();
                            break;
                        case 1:
                            showError();
                            break;
                        case 2:
                            showFailure();
                            break;
                        // showNotSupported also stores 3, so after a restore it reappears as
                        // showSetupError with that method's message.
                        case 3:
                            showSetupError();
                            break;
                        case 4:
                            showClose();
                            break;
                        case 10:
                            showSuccess();
                            break;
                        default:

                    }
                }
            };
        }

        @Override
        public String getScreenName() {
            return "IabPresenter";
        }

        @Override
        public void onViewDestroyed() {

        }

        /**
         * Hides the button and detaches its listener, so a stale tap cannot retry or go back while
         * loading.
         */
        private void showLoading() {

            getFlowHolder().getNavigator().onLoadingStarted();
            viewState = 0;
            descriptionView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            nextButton.setOnClickListener(null);
            descriptionView.setText(getFlowHolder().getStrings().getPleaseWaitMessage());

        }

        /**
         * Shared layout for end states: progress hidden and a go-back button wired to
         * DismissListener. Callers set viewState themselves.
         */
        private void showMessageWithDismiss(String description) {
            getFlowHolder().getNavigator().onLoadingFinished();
            descriptionView.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(getFlowHolder().getStrings().getGoBackLabel());
            progressBar.setVisibility(View.GONE);
            descriptionView.setText(description);
            nextButton.setOnClickListener(new DismissListener());
        }

        @Override
        public FragmentActivity getSupportActivity() {
            return getActivity();
        }

        @Override
        public Fragment getFragment() {
            return IabFragment.this;
        }

        @Override
        public void showError() {
            viewState = 1;
            getFlowHolder().getNavigator().onLoadingFinished();
            showMessageWithDismiss(getFlowHolder().getStrings().getServiceProviderFailureMessage());
        }

        @Override
        public void showFailure() {
            viewState = 2;
            getFlowHolder().getNavigator().onLoadingFinished();
            showMessageWithDismiss(getFlowHolder().getStrings().getPaymentNotSupportedMessage());
        }

        @Override
        public void showSetupError() {
            viewState = 3;
            getFlowHolder().getNavigator().onLoadingFinished();
            showMessageWithDismiss(getFlowHolder().getStrings().getServiceProviderFailureMessage());
        }

        /**
         * Shares state 3 with showSetupError but shows the canceled message.
         */
        @Override
        public void showNotSupported() {
            viewState = 3;
            getFlowHolder().getNavigator().onLoadingFinished();
            showMessageWithDismiss(getFlowHolder().getStrings().getPaymentCanceledMessage());
        }

        /**
         * The order matters: showMessageWithDismiss installs the go-back label and
         * DismissListener, and both are then replaced with the retry label and RetryListener.
         */
        @Override
        public void showClose() {
            viewState = 4;
            showMessageWithDismiss(getFlowHolder().getStrings().getUnknownErrorMessage());
            getFlowHolder().getNavigator().onLoadingFinished();
            nextButton.setText(getFlowHolder().getStrings().getRetryLabel());
            nextButton.setOnClickListener(new RetryListener());
        }

        /**
         * Shows the success state first, then ends the flow with RESULT_OK and the given message.
         */
        @Override
        public void finishSuccess(String message) {
            getFlowHolder().getNavigator().onLoadingFinished();
            showSuccess();
            getFlowHolder().getNavigator().finishWithResult(getActivity(), Activity.RESULT_OK, message);
        }

        /**
         * Ends the flow with RESULT_CANCELED and no message, without changing the screen.
         */
        @Override
        public void dismiss() {
            getFlowHolder().getNavigator().onLoadingFinished();
            getFlowHolder().getNavigator().finishWithResult(getActivity(), Activity.RESULT_CANCELED, null);
        }

        /**
         * Called by the presenter before the inventory query.
         */
        @Override
        public void reset() {
            showLoading();
        }

        @SuppressLint("SetTextI18n")
        private void showSuccess() {
            // Kept apart from the error codes; unlike the end states the progress bar stays
            // visible.
            viewState = 10;
            descriptionView.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            nextButton.setOnClickListener(null);
            descriptionView.setText("Operation successful...");
        }

        /**
         * Returns to loading and reruns presenter.start, which reloads the inventory if that load
         * had failed.
         */
        private class RetryListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                showLoading();
                IabFragment.this.getPresenter().start();
            }
        }

        /**
         * Leaves through the activity's back handling rather than finishing with a result, and
         * only if the button's context is an Activity.
         */
        private class DismissListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                getFlowHolder().getNavigator().onLoadingFinished();
                Context context = v.getContext();
                if (context instanceof Activity)
                    ((Activity) context).onBackPressed();
            }
        }


    }

}
