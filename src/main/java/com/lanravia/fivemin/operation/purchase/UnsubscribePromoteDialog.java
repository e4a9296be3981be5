/*
 * A yes/no LoadingDialog whose negative answer cancels a pending request identified by a URL.
 * showPromote stores the URL in the fragment arguments before showing, and onCreate reads it back
 * into url. customizeDialog puts the message and both button labels on loadingView, and
 * handleEvent acts on the two clicks.
 */
package com.lanravia.fivemin.operation.purchase;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.operation.request.RequestEvent;

import ir.quavilin.smartloading.dialog.LoadingDialog;
import ir.quavilin.smartutil.ArgumentUtils;

public class UnsubscribePromoteDialog extends LoadingDialog {

    private static final String ARG_URL = "ARG_URL";
    private String url;


    /**
     * Keeping the URL in the arguments rather than only in a field lets it survive the fragment
     * being recreated, because onCreate reloads it from there each time.
     */
    public static void showPromote(FragmentManager fragmentManager, String url) {
        UnsubscribePromoteDialog dialog = new UnsubscribePromoteDialog();
        ArgumentUtils.getOrCreateArguments(dialog).putString(ARG_URL, url);
        show(fragmentManager, dialog, "UnsubscribePromoteDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ARG_URL must be present, and showPromote() is what puts it there.
        Bundle args = ArgumentUtils.requireArguments(this, ARG_URL);
        url = args.getString(ARG_URL);


    }


    @Override
    public void customizeDialog(Bundle savedInstanceState, MaterialDialog dialog) {
        super.customizeDialog(savedInstanceState, dialog);
        String yes = getString(R.string.yes);
        String no = getString(R.string.no);
        String msg = getString(R.string.msgUnsubscribeConfirmation);
        loadingView.showMessage(msg, yes, no, null, null);
    }


    /**
     * Only the negative button cancels the request for url; both buttons then call dismiss(). Other
     * event types are left to super alone.
     */
    @Override
    public void handleEvent(LoadingEvent event, boolean retry) {
        // super.handleEvent runs before the switch, so the base class sees every event, clicks
        // included, before this dialog dismisses itself.
        super.handleEvent(event, retry);
        switch (event.getEventType()) {
            case ON_CLICK_POS:
                dismiss();
                break;
            case ON_CLICK_NEG:
                RequestEvent.cancel(url);
                dismiss();
                break;
        }
    }


}
