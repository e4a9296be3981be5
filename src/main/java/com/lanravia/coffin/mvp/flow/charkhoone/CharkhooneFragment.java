/*
 * Shows a loading layout while a presenter drives the classic Charkhoone purchase. When the
 * presenter is first created it calls openFlow, which starts the purchase activity with request
 * code 3287. The fragment's onActivityResult submits a returned purchase to the presenter, or
 * calls startPurchase for any other result. Errors from the presenter trigger the same
 * startPurchase call and a generic toast.
 */
package com.lanravia.coffin.mvp.flow.charkhoone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanravia.coffin.R;
import com.lanravia.coffin.model.data.flow.CharkhooneClassicFlow;
import com.lanravia.coffin.mvp.core.BaseFlowFragment;
import com.lanravia.coffin.mvp.core.PresenterFactory;

public class CharkhooneFragment extends BaseFlowFragment<CharkhooneClassicPresenter> {

    private CharkhooneClassicFlow flow;

    public static CharkhooneFragment newInstance() {
        Bundle args = new Bundle();
        CharkhooneFragment fragment = new CharkhooneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPresenterReady(CharkhooneClassicPresenter presenter, boolean newlyCreated, Bundle savedInstanceState) {
        // start runs only for a newly created presenter, so a restored fragment does not launch
        // the purchase activity a second time.
        if (!newlyCreated) return;
        presenter.start();
    }

    @Override
    protected View createView(ViewGroup parent, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.coffin_loading, parent, false);
    }

    @Override
    protected PresenterFactory createMvpView() {
        return new CharkhooneView() {

            @Override
            public FragmentActivity getSupportActivity() {
                return getActivity();
            }

            @Override
            public Fragment getFragment() {
                return CharkhooneFragment.this;
            }


            @Override
            public void openFlow(CharkhooneClassicFlow flow) {
                CharkhooneFragment.this.flow = flow;

                // 3287 must match the case in onActivityResult below, or the result is ignored.
                CharkhooneClassicActivity.start(CharkhooneFragment.this, flow, 3287);
            }

            @Override
            public void showError(String error) {
                // The passed message is not shown. The flow goes back and a generic error from
                // the texts is displayed.
                getPresenter().startPurchase();
                Toast.makeText(getActivity(),
                        getPresenter().getComponent()
                                .getStrings()
                                .getUnknownErrorMessage(),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public String getScreenName() {
                return "charkhoone_classic";
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3287:

                // Any non-OK code, including the cancel set for every billing failure, leads to
                // startPurchase, which the default presenter implements as going back.
                if (resultCode != Activity.RESULT_OK) {
                    getPresenter().startPurchase();
                    return;
                }

                // Reads the "purchase" extra that the activity sets on both of its success paths.
                CharkhoonePurchase purchase = data.getParcelableExtra("purchase");

                getPresenter().submitPurchase(purchase);
                break;
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
