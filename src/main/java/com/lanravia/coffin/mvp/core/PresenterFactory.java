package com.lanravia.coffin.mvp.core;

/**
 * A view that names the presenter it needs: the name is the key the presenter was registered under
 * in PresenterRegistry.
 */
public interface PresenterFactory {

    String getScreenName();
}
