/*
 * Bundles the services shared by every screen of a flow: strings, the ApiFactory, the navigator,
 * the presenter registry and the input validator, all supplied by the caller, plus a
 * PermissionHelper that each component creates for itself. It only hands these out through
 * getters. Field and getter names differ from their types, so getFlowState returns the
 * PresenterRegistry and getUserIdValidator returns the InputValidator.
 */
package com.lanravia.coffin.mvp.core;

import com.lanravia.coffin.model.api.ApiFactory;
import com.lanravia.coffin.model.configuration.i18n.I18n;

public class FlowComponent {

    private ApiFactory modelComponent;
    private I18n i18nConfiguration;
    private PresenterRegistry flowState;
    private final PermissionHelper presenterHost;
    private final FlowNavigationView navigator;
    private final InputValidator dataSource;

    public FlowComponent(I18n i18nConfiguration, ApiFactory modelComponent, FlowNavigationView navigator, PresenterRegistry flowState, InputValidator dataSource) {
        this.i18nConfiguration = i18nConfiguration;
        this.modelComponent = modelComponent;
        this.navigator = navigator;
        this.flowState = flowState;
        this.presenterHost = new PermissionHelper();
        this.dataSource = dataSource;
    }

    public PermissionHelper getPermissionHelper() {
        return presenterHost;
    }

    public PresenterRegistry getFlowState() {
        return flowState;
    }

    public I18n getStrings() {
        return i18nConfiguration;
    }

    public FlowNavigationView getNavigator() {
        return navigator;
    }

    public ApiFactory getModelComponent() {
        return modelComponent;
    }

    public InputValidator getUserIdValidator() {
        return dataSource;
    }
}
