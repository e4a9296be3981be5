/*
 * Implements MplView on top of a Fragment. onViewReady looks up the description, progress bar and
 * next button, and every later setter depends on those lookups, so setters must not run before it.
 * A newly created presenter is asked to request payment. launchPaymentActivity starts the external
 * PaymentInitiator for a result, and that result comes back through MplFragment.onActivityResult.
 * Retry actions from the presenter are bound to the next button as click listeners.
 */
package com.lanravia.coffin.mvp.flow.mpl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravia.coffin.R;
import com.lanravia.coffin.mvp.core.StateSaver;

import ir.pec.mpl.pecpayment.view.PaymentInitiator;

public class MplFragmentView implements MplView {
    private final Fragment fragment;

    private TextView descriptionView;
    private ProgressBar progressBar;
    private Button nextButton;

    public MplFragmentView(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewReady(View view) {
        descriptionView = (TextView) view.findViewById(R.id.description);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        nextButton = (Button) view.findViewById(R.id.next);
    }

    @Override
    public void onPresenterReady(MplPresenter presenter, boolean newlyCreated, Bundle savedState) {
        // Only a fresh presenter starts a request. A presenter reported as not newly created does
        // not initiate a second payment.
        if (newlyCreated) {
            presenter.requestPayment();
        }
    }

    @Override
    public void onViewDestroyed() {

    }

    @Override
    public StateSaver getViewState() {
        return null;
    }

    @Override
    public String getScreenName() {
        return "MPLPresenter";
    }

    @Override
    public FragmentActivity getSupportActivity() {
        return fragment.getActivity();
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void disableNextButton() {
        nextButton.setVisibility(View.GONE);
        nextButton.setEnabled(false);
        // Removing the listener, not just hiding the button, means a Runnable bound by an earlier
        // error cannot run.
        nextButton.setOnClickListener(null);
    }

    @Override
    public void showNextButton(String text, final Runnable action) {
        nextButton.setText(text);
        nextButton.setEnabled(true);
        nextButton.setVisibility(View.VISIBLE);
        // Each call replaces the previous listener, so only the latest action is bound.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
    }

    @Override
    public void setDescription(String msg) {
        descriptionView.setText(msg);
    }

    @Override
    public void launchPaymentActivity(String type, String token, int orderId) {
        Intent intent = new Intent(fragment.getContext(), PaymentInitiator.class);
        intent.putExtra("Type", type);
        intent.putExtra("Token", token);
        intent.putExtra("TSPEnabled", 1);
        // An orderId of 0 or below leaves the OrderID extra out entirely.
        if (orderId > 0) {
            intent.putExtra("OrderID", orderId);
        }
        // Started from the fragment so that its onActivityResult receives the answer under this
        // same request code.
        fragment.startActivityForResult(intent, 2774);
    }


}
