/*
 * Abstracts three integer resource ids, so callers need not name generated resource classes.
 */
package com.lanravia.coffin.model.configuration.resources;

public interface ResourceIdProvider {

    int getUserIdResId();

    int getCheckViewResId();

    int getOtpResId();
}
