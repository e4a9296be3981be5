package com.lanravia.coffin.mvp.flow.consent;

import com.lanravia.coffin.mvp.core.Presenter;

/**
 * Starts the consent page (through start) and ends the flow with its answer.
 */
public interface ConsentPresenter extends Presenter {

    void onConsentResult(int resultCode, String appResponse);
}
