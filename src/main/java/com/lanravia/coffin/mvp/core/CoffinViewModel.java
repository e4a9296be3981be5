/*
 * Holds the flow's configurations and its FlowComponent across activity recreation. init builds
 * everything once: an empty PresenterRegistry, a ServiceLocator as the ApiFactory, a FlowRouter
 * for the given container and an InputValidator. It then passes the component and registry to the
 * configurator so it can register presenters. Every getter returns null until init has run.
 */
package com.lanravia.coffin.mvp.core;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;

import com.lanravia.coffin.model.api.ApiFactory;
import com.lanravia.coffin.model.api.impl.ServiceLocator;
import com.lanravia.coffin.model.configuration.AppearanceConfig;
import com.lanravia.coffin.model.configuration.CoffinConfig;
import com.lanravia.coffin.model.configuration.MetaData;
import com.lanravia.coffin.model.data.otp.charkhoone.DeviceInfoFactory;

public class CoffinViewModel extends ViewModel {
    private FlowComponent component;
    private CoffinConfig flowConfiguration;
    private AppearanceConfig theme;
    private boolean initialized = false;
    private MetaData webServiceConfiguration;

    public CoffinViewModel() {
    }

    public synchronized void init(Activity activity, AppearanceConfig theme, MetaData webServiceConfiguration, CoffinConfig flowConfiguration, int containerId, FlowConfigurator configurator) {
        // The synchronized method and this flag make repeated calls from recreated activities
        // no-ops, so a configurator passed on a later call is never invoked.
        if (initialized) return;
        initialized = true;
        this.webServiceConfiguration = webServiceConfiguration;
        this.theme = theme;
        this.flowConfiguration = flowConfiguration;
        PresenterRegistry registry = new PresenterRegistry();
        ApiFactory modelComponent = new ServiceLocator(webServiceConfiguration, new DeviceInfoFactory(activity.getApplicationContext()));
        this.component = new FlowComponent(theme.getTexts(), modelComponent, new FlowRouter(flowConfiguration, theme, containerId), registry, new InputValidator(flowConfiguration));
        // The component holds this same registry object, so presenters registered here are visible
        // through getFlowState.
        configurator.configureFlows(component, registry);
    }

    public FlowComponent getComponent() {
        return component;
    }

    public AppearanceConfig getTheme() {
        return theme;
    }

    public CoffinConfig getConfig() {
        return flowConfiguration;
    }

    public MetaData getWebServiceConfiguration() {
        return webServiceConfiguration;
    }
}
