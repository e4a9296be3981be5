package com.lanravia.coffin.mvp.core;

/**
 * Registers the presenter of every flow screen under the key its view names.
 */
public interface FlowConfigurator {

    void configureFlows(FlowComponent component, PresenterRegistry registry);
}
