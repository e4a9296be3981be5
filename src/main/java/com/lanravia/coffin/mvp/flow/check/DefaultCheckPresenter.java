/*
 * Loads the flows for a user through the user attribute API and decides what to open from the
 * response. Each load tells the navigator that loading started, hides the view's error, and sends
 * the user ID, the configured state and the stored attributes. Both callback paths end loading
 * unless the presenter has finished. An empty response shows a retry or back error, a single flow
 * is opened directly, and several flows go to the view, which picks one.
 */
package com.lanravia.coffin.mvp.flow.check;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.lanravia.coffin.model.api.UserAttributeApi;
import com.lanravia.coffin.model.configuration.CoffinConfig;
import com.lanravia.coffin.model.configuration.MetaData;
import com.lanravia.coffin.model.data.Flow;
import com.lanravia.coffin.model.data.NoOpFlow;
import com.lanravia.coffin.model.data.flow.FlowResponse;
import com.lanravia.coffin.mvp.core.AbsPresenter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultCheckPresenter extends AbsPresenter implements CheckPresenter {

    private final CoffinConfig config;
    private final Map<String, String> attributes;
    private MetaData flowConfig;

    public DefaultCheckPresenter(CoffinConfig config) {
        this.config = config;
        this.attributes = new HashMap<>();
    }

    @Override
    public void load(String userId) {
        getComponent().getNavigator().onLoadingStarted();
        ((CheckView) getView()).hideError();
        getComponent().getModelComponent().getUserAttributeApi().loadFlows(userId, config.getState(), attributes, new ResultCallback());
    }

    @Override
    public void openFlow(Flow flow) {
        CheckView view = (CheckView) getView();
        // A NoOpFlow carries only an app response, so the host is finished with RESULT_OK and that
        // response instead of navigating to a flow.
        if (flow instanceof NoOpFlow) {
            showMessage(view.getSupportActivity(), (NoOpFlow) flow);
        } else {
            getComponent().getNavigator().showFlow(view.getSupportActivity(), flow);
        }
    }

    @Override
    public void setAttributes(Map<String, String> attributes) {
        // The given map is copied into the presenter's own map, replacing earlier entries; null
        // simply clears it.
        this.attributes.clear();
        this.attributes.putAll(attributes == null ? Collections.<String, String>emptyMap() : attributes);
    }

    @Override
    public void setConfiguration(MetaData config) {
        this.flowConfig = config;
    }

    @Override
    public void start() {

    }

    private void showMessage(FragmentActivity activity, NoOpFlow flow) {
        String message = flow.getAppResponse();
        if (message == null) {
            message = "";
        }
        getComponent().getNavigator().finishWithResult(activity, Activity.RESULT_OK, message);
    }

    private class ResultCallback implements UserAttributeApi.UserAttributeCallback {

        @Override
        public void onSuccess(FlowResponse flowResponse) {
            // A response that arrives after the presenter finished is dropped, so no view or
            // navigator call is made for a finished screen.
            if (isFinished()) {
                return;
            }
            handleResponse(flowResponse);
            getComponent().getNavigator().onLoadingFinished();
        }

        @Override
        public void onError(Exception e) {
            if (isFinished()) {
                return;
            }
            ((CheckView) getView()).showRetryError(e.getMessage());
            getComponent().getNavigator().onLoadingFinished();
        }

        private void handleResponse(FlowResponse response) {
            List<Flow> flows = response.getFlows();

            // Without metadata the flows are used as received; with metadata, its maps are merged
            // into every flow's post maps before any flow is opened.
            if (flowConfig != null) {
                // means there is a global meta data
                for (Flow flow : flows) {
                    flow.getPostHeaders().putAll(flowConfig.getParams());
                    flow.getPostParameters().putAll(flowConfig.getHeaders());
                }
            }

            if (handleEmptyResponse(response, flows)) {
                return;
            }

            if (flows.size() == 1) {
                openFlow(flows.get(0));
            } else {
                ((CheckView) getView()).showFlows(flows);
            }
        }

        private boolean handleEmptyResponse(FlowResponse response, List<Flow> flows) {
            CheckView view = (CheckView) getView();
            if (flows.size() > 0) {
                return false;
            }
            // The response's retryable flag decides whether the error offers a retry or only a way
            // back.
            if (response.isRetryable()) {
                view.showRetryError(response.getMessage());
            } else {
                view.showBackError(response.getMessage());
            }
            return true;
        }

    }

}
