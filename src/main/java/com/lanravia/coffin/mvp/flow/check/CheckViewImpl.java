/*
 * Implements the check screen's view. It binds the error section, error text, retry/back button
 * and progress bar from the inflated layout, and on the presenter's first creation it configures
 * the presenter and starts loading for the user. While loading, the progress bar shows and the
 * error section is hidden; on failure the button becomes either a back action or a retry action.
 * The chosen action is kept as a number in retryAction so that saved state can rebuild the click
 * listener, which a bundle cannot hold.
 */
package com.lanravia.coffin.mvp.flow.check;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravia.coffin.AppResources;
import com.lanravia.coffin.model.data.Flow;
import com.lanravia.coffin.mvp.core.BaseFlowFragment;
import com.lanravia.coffin.mvp.core.StateSaver;
import com.lanravia.coffin.core.CoffinUtils.StringUtils;

import java.util.List;
import java.util.Map;

public class CheckViewImpl implements CheckView {

    private BaseFlowFragment<CheckPresenter> host;
    private String userId;
    private Map<String, String> attributes;

    private TextView errorText;
    private Button retryButton;
    private ProgressBar progressBar;
    private ViewGroup errorSection;

    // 0: no action, 1: go back, 2: retry loading
    private int retryAction = 0;

    CheckViewImpl(BaseFlowFragment<CheckPresenter> host, String userId, Map<String, String> attributes) {
        this.host = host;
        this.userId = userId;
        this.attributes = attributes;
    }

    @Override
    public void onViewReady(View view) {
        // The configured typeface may be null, in which case the text views keep the font from the
        // layout.
        Typeface boldFont = host.getConfiguration().getTypeface(host.getContext());

        // Each required view is looked up, and a missing one fails at once with
        // IllegalArgumentException, so the layout must contain all four IDs.
        errorSection = (ViewGroup) view.findViewById(AppResources.ViewIds.error_section);
        if (errorSection == null) {
            throw new IllegalArgumentException("there is no view group with ID 'error_section' in the view hierarchy");
        }

        errorText = (TextView) view.findViewById(AppResources.ViewIds.error);
        if (errorText == null) {
            throw new IllegalArgumentException("there is no text view with ID 'error' in the view hierarchy");
        }
        if (boldFont != null) {
            errorText.setTypeface(boldFont);
        }

        retryButton = (Button) view.findViewById(AppResources.ViewIds.retry_back);
        if (retryButton == null) {
            throw new IllegalArgumentException("there is no button with ID 'retry_back' in the view hierarchy");
        }
        if (boldFont != null) {
            retryButton.setTypeface(boldFont);
        }

        progressBar = (ProgressBar) view.findViewById(AppResources.ViewIds.progress);
        if (progressBar == null) {
            throw new IllegalArgumentException("there is no progress bar with ID 'progress' in the view hierarchy");
        }
    }

    @Override
    public StateSaver getViewState() {
        return new ViewStateSaver();
    }

    @Override
    public void onPresenterReady(CheckPresenter presenter, boolean newlyCreated, Bundle savedInstanceState) {
        // A presenter kept across recreation has already loaded, so only a newly created one is
        // configured and started; the visible state then comes from ViewStateSaver.
        if (!newlyCreated) {
            return;
        }
        // Configuration and attributes are set before load, because load sends the stored
        // attributes with its request.
        presenter.setConfiguration(host.getCoffinViewModel().getWebServiceConfiguration());
        presenter.setAttributes(attributes);
        presenter.load(userId);
    }

    @Override
    public FragmentActivity getSupportActivity() {
        return host.getActivity();
    }

    @Override
    public Fragment getFragment() {
        return host;
    }

    @Override
    public void showFlows(List<Flow> flows) {
        Flow selected = findDefaultFlow(flows);
        // The list must be non-empty when no flow is marked default, since flows.get(0) is the
        // fallback; the presenter only calls this with two or more flows.
        host.getPresenter().openFlow(selected == null ? flows.get(0) : selected);
    }

    private Flow findDefaultFlow(List<Flow> flows) {
        // Returns the first flow marked as default, or null; for [A, B(default), C(default)] the
        // loop breaks on C's iteration and returns B.
        Flow selected = null;
        for (Flow flow : flows) {
            if (selected != null) {
                break;
            }
            if (flow.isDefaultFlow()) {
                selected = flow;
            }
        }
        return selected;
    }

    @Override
    public void showBackError(String msg) {
        showErrorText(msg);
        // Action 1 is stored so that a restored state can attach the back listener again.
        retryAction = 1;
        retryButton.setText(host.getConfiguration().getTexts().getGoBackLabel());
        retryButton.setOnClickListener(new BackClickListener());
    }

    @Override
    public void showRetryError(String msg) {
        showErrorText(msg);
        retryAction = 2;
        retryButton.setText(host.getConfiguration().getTexts().getRetryLabel());
        retryButton.setOnClickListener(new RetryClickListener());
    }

    private void showErrorText(String msg) {
        progressBar.setVisibility(View.INVISIBLE);
        errorSection.setVisibility(View.VISIBLE);
        // A null or empty message falls back to the configured unknown-error text.
        if (StringUtils.isNullOrEmpty(msg)) {
            errorText.setText(host.getConfiguration().getTexts().getUnknownErrorMessage());
        } else {
            errorText.setText(msg);
        }
    }

    @Override
    public void hideError() {
        // Resetting the action and removing the listener leaves the button inert while a load
        // runs, and state saved at this point restores no listener.
        retryAction = 0;
        progressBar.setVisibility(View.VISIBLE);
        errorSection.setVisibility(View.INVISIBLE);
        errorText.setText("");
        retryButton.setOnClickListener(null);
    }

    @Override
    public void onViewDestroyed() {
        // pass
    }

    @Override
    public String getScreenName() {
        return "check";
    }

    /**
     * Saves the visibilities, both texts and the action number; restore applies the same values
     * and recreates the listener that matches the action, with any other number clearing it.
     */
    private class ViewStateSaver implements StateSaver {

        @Override
        public void saveState(Bundle bundle) {
            bundle.putBoolean("progress_visible", progressBar.getVisibility() == View.VISIBLE);
            bundle.putBoolean("description_visible", errorSection.getVisibility() == View.VISIBLE);
            bundle.putString("desc_text", errorText.getText().toString());
            bundle.putString("retry_text", retryButton.getText().toString());
            bundle.putInt("retry_action", retryAction);
        }

        @Override
        public void restoreState(Bundle bundle) {
            progressBar.setVisibility(bundle.getBoolean("progress_visible") ? View.VISIBLE : View.INVISIBLE);
            errorSection.setVisibility(bundle.getBoolean("description_visible") ? View.VISIBLE : View.INVISIBLE);
            errorText.setText(bundle.getString("desc_text", ""));
            retryButton.setText(bundle.getString("retry_text"));
            retryAction = bundle.getInt("retry_action");
            if (retryAction == 1) {
                retryButton.setOnClickListener(new BackClickListener());
            } else if (retryAction == 2) {
                retryButton.setOnClickListener(new RetryClickListener());
            } else {
                retryButton.setOnClickListener(null);
            }
        }

    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The listener removes itself first, so a second tap cannot trigger another back
            // press.
            retryButton.setOnClickListener(null);
            host.getActivity().onBackPressed();
        }

    }

    private class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clearing the listener before reloading stops repeated taps from starting several
            // loads; the presenter's load calls hideError, which clears it as well.
            retryButton.setOnClickListener(null);
            host.getPresenter().load(userId);
        }

    }

}
