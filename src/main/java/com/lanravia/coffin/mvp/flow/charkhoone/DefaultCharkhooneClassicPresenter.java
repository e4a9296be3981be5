/*
 * Drives the classic Charkhoone purchase from the presenter side. start tells the view to open the
 * flow, and submitPurchase posts the returned purchase through the Charkhoone API with the flow's
 * URL, headers and parameters. The callback then either finishes the activity with RESULT_OK and
 * the charge URL, or asks the view to show an error. startPurchase only navigates back, and the
 * flow is saved and restored with the presenter state.
 */
package com.lanravia.coffin.mvp.flow.charkhoone;

import android.app.Activity;
import android.os.Bundle;

import com.lanravia.coffin.model.api.CharkhooneApi;
import com.lanravia.coffin.model.data.flow.CharkhooneClassicFlow;
import com.lanravia.coffin.mvp.core.AbsPresenter;

public class DefaultCharkhooneClassicPresenter extends AbsPresenter
        implements CharkhooneClassicPresenter {

    private CharkhooneClassicFlow flow;

    public DefaultCharkhooneClassicPresenter(CharkhooneClassicFlow flow) {
        this.flow = flow;
    }

    @Override
    public void start() {
        super.start();

        CharkhooneView view = (CharkhooneView) getView();
        view.openFlow(flow);
    }

    @Override
    public void saveState(Bundle bundle) {
        super.saveState(bundle);
        if (flow == null) return;
        // The presence flag lets restoreState keep the constructor's flow when nothing was saved.
        bundle.putBoolean("def_4khclc_flow_present", true);
        bundle.putParcelable("def_4khclc_flow", flow);
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        if (bundle.getBoolean("def_4khclc_flow_present", false)) {
            flow = bundle.getParcelable("def_4khclc_flow");
        }
    }

    @Override
    public void submitPurchase(CharkhoonePurchase purchase) {
        CharkhooneApi api = getComponent().getModelComponent().getCharkhooneApi();
        // The flow must already be set, either from the constructor or from restoreState, because
        // its URL, headers and parameters are read here.
        api.submitPurchase(flow.getPostUrl(),
                purchase,
                flow.getPostHeaders(),
                flow.getPostParameters(),
                new PurchaseCallback());
    }

    @Override
    public void startPurchase() {
        CharkhooneView view = (CharkhooneView) getView();
        getComponent().getNavigator().goBack(view.getSupportActivity());
    }

    private class PurchaseCallback implements CharkhooneApi.CharkhooneCallback {

        @Override
        public void onSuccess(String chargeUrl) {
            // A response arriving after the presenter finished is dropped, so it cannot reach a
            // view that is gone.
            if (isFinished()) return;

            CharkhooneView view = (CharkhooneView) getView();
            getComponent().getNavigator().finishWithResult(view.getSupportActivity(),
                    Activity.RESULT_OK, chargeUrl);
        }

        @Override
        public void onError(Exception e) {
            // The same finished check keeps a late failure from calling showError on a gone view.
            if (isFinished()) return;

            // deliver purchase error when failed

            ((CharkhooneView) getView()).showError(e.getMessage());
        }
    }
}
