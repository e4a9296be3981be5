package com.lanravia.coffin.mvp.flow.consent;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * The bridge the consent page reaches as window.ConsentInterface. The page reports its answer
 * through onConsentResult, which ends ConsentActivity with that result code and the app response
 * under "ExtraAppResponse".
 */
public class ConsentJsInterface {

    private final Activity activity;

    public ConsentJsInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onConsentResult(final int resultCode, final String appResponse) {
        // JavaScript calls arrive on a WebView thread; the activity is finished on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent result = new Intent();
                result.putExtra("ExtraAppResponse", appResponse == null ? "" : appResponse);
                activity.setResult(resultCode, result);
                activity.finish();
            }
        });
    }
}
