/*
 * Contract for a sign-in provider: build the intent for its login screen from a string payload,
 * then turn that screen's result into listener callbacks.
 */
package com.lanravia.coffin.mvp.flow.auth;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public interface AuthHandler {

    Intent createIntent(Activity activity, Map<String, String> payload);

    void handleResult(int requestCode, int resultCode, Intent data, AuthResultListener listener);

}
