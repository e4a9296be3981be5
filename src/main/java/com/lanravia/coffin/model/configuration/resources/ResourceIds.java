/*
 * Returns three ids from AppResources.CoffinResources as the default ResourceIdProvider. Another
 * implementation can supply different ids without touching callers.
 */
package com.lanravia.coffin.model.configuration.resources;

import com.lanravia.coffin.AppResources;

public class ResourceIds implements ResourceIdProvider {

    @Override
    public int getUserIdResId() {
        return AppResources.CoffinResources.coffin_get_user_id;
    }

    @Override
    public int getCheckViewResId() {
        return AppResources.CoffinResources.coffin_check_view;
    }

    @Override
    public int getOtpResId() {
        return AppResources.CoffinResources.coffin_otp;
    }
}
