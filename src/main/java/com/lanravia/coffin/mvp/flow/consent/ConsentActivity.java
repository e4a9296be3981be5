/*
 * Shows a consent flow's page in a WebView with JavaScript enabled and a JavaScript interface
 * named ConsentInterface. The interface is added before the first load. On each later navigation,
 * a target with the same scheme, host and port as the flow URL keeps the interface and is reloaded
 * with the flow's post headers. Any other target has the interface removed and loads normally.
 * Leaving takes two back presses within one second, and the activity then finishes with
 * RESULT_CANCELED and an empty app response.
 */
package com.lanravia.coffin.mvp.flow.consent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanravia.coffin.AppResources;
import com.lanravia.coffin.model.data.consent.ConsentFlow;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConsentActivity extends AppCompatActivity {

    private ConsentFlow flow;
    private WebView webView;

    private long lastBackPress;

    public static Intent newIntent(Context context, ConsentFlow flow, String backTitle) {
        Intent intent = new Intent(context, ConsentActivity.class);
        intent.putExtra("ExtraConsentFlow", flow);
        intent.putExtra("GoBackText", backTitle);
        return intent;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry the flow under this key, as built by newIntent.
        flow = getIntent().getParcelableExtra("ExtraConsentFlow");
        lastBackPress = 0;

        setContentView(AppResources.CoffinResources.coffin_consent);

        webView = (WebView) findViewById(AppResources.ViewIds.webView);
        webView.setWebViewClient(new ConsentWebViewClient());
        webView.addJavascriptInterface(new ConsentJsInterface(this), "ConsentInterface");

        configureWebView();

        webView.loadUrl(flow.getUrl());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
    }

    // leaving needs a second back press within one second
    @Override
    public void onBackPressed() {
        // lastBackPress is 0 only before the first press, so that press just records the time and
        // shows the hint.
        if (lastBackPress == 0) {
            lastBackPress = System.currentTimeMillis();
            Snackbar.make(webView, getIntent().getStringExtra("GoBackText"), Snackbar.LENGTH_SHORT).show();
            return;
        }
        final long now = System.currentTimeMillis();
        // With a first press at 5000 ms, a second press at 5800 ms (800 ms apart) finishes; one at
        // 6200 ms (1200 ms apart) shows the hint again and becomes the new first press.
        if (now - lastBackPress <= 1000) {
            finishWithResult();
        } else {
            Snackbar.make(webView, getIntent().getStringExtra("GoBackText"), Snackbar.LENGTH_SHORT).show();
            lastBackPress = now;
        }
    }

    private void finishWithResult() {
        Intent result = new Intent();
        result.putExtra("ExtraAppResponse", "");
        setResult(Activity.RESULT_CANCELED, result);
        finish();
    }

    private class ConsentWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!prepareBridge(view, Uri.parse(url))) {
                return false;
            }
            // Returning true cancels the WebView's own load, which this call replaces with one
            // that carries the flow's post headers.
            view.loadUrl(url, flow.getPostHeaders());
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (!prepareBridge(view, request.getUrl())) {
                return false;
            }
            // Request headers are copied first, so where a name is shared the flow's post header
            // wins; missing request headers count as an empty map.
            Map<String, String> headers = new HashMap<>(
                    request.getRequestHeaders() == null
                            ? Collections.<String, String>emptyMap() :
                            request.getRequestHeaders()
            );
            headers.putAll(flow.getPostHeaders());
            view.loadUrl(request.getUrl().toString(), headers);
            return true;
        }

        @SuppressLint("AddJavascriptInterface")
        private boolean prepareBridge(WebView view, Uri target) {
            // Same-origin targets get the interface registered again; any other target has it
            // removed, and the WebView then loads it without the extra headers.
            if (isFlowOrigin(target)) {
                view.addJavascriptInterface(new ConsentJsInterface(ConsentActivity.this), "ConsentInterface");
                return true;
            }
            view.removeJavascriptInterface("ConsentInterface");
            return false;
        }

        private boolean isFlowOrigin(Uri target) {
            if (target == null || flow.getUrl() == null) {
                return false;
            }
            // Scheme and host are compared ignoring case, but ports must match exactly as Uri
            // reports them, so a URL with no port (-1) does not match the same URL with :443
            // written out.
            Uri base = Uri.parse(flow.getUrl());
            return target.getScheme() != null
                    && target.getScheme().equalsIgnoreCase(base.getScheme())
                    && target.getHost() != null
                    && target.getHost().equalsIgnoreCase(base.getHost())
                    && target.getPort() == base.getPort();
        }

    }

}
