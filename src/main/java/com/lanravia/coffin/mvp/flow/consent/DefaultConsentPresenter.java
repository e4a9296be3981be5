/*
 * Starts the consent flow it was built with as soon as it starts, then finishes the host activity
 * through the navigator with the result code and app response it receives.
 */
package com.lanravia.coffin.mvp.flow.consent;

import com.lanravia.coffin.model.data.consent.ConsentFlow;
import com.lanravia.coffin.mvp.core.AbsPresenter;

public class DefaultConsentPresenter extends AbsPresenter implements ConsentPresenter {

    private ConsentFlow flow;

    public DefaultConsentPresenter(ConsentFlow flow) {
        this.flow = flow;
    }

    @Override
    public void start() {
        super.start();
        ((ConsentView) getView()).startConsent(flow);
    }

    @Override
    public void onConsentResult(int resultCode, String appResponse) {
        ConsentView view = (ConsentView) getView();
        getComponent().getNavigator().finishWithResult(view.getSupportActivity(), resultCode, appResponse);
    }

}
