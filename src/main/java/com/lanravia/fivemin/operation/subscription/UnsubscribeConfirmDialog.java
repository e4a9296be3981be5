/*
 * A yes/no LoadingDialog that confirms an unsubscribe and, on yes, fires an UnsubscribeRequest at
 * a fixed endpoint. show needs only a FragmentManager because the dialog carries no arguments.
 * customizeDialog sets the message and labels, and handleEvent reacts to the two clicks after
 * passing each event to super.
 */
package com.lanravia.fivemin.operation.subscription;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.operation.request.RequestParam;

import ir.quavilin.smartloading.dialog.LoadingDialog;

public class UnsubscribeConfirmDialog extends LoadingDialog {

    public static void show(FragmentManager fragmentManager) {
        show(fragmentManager, new UnsubscribeConfirmDialog(), "UnsubscribeConfirmDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Adds nothing to super.onCreate; no arguments are read because this dialog needs none.
        super.onCreate(savedInstanceState);
    }


    @Override
    public void customizeDialog(Bundle savedInstanceState, MaterialDialog dialog) {
        super.customizeDialog(savedInstanceState, dialog);
        String yes = getString(R.string.yes);
        String no = getString(R.string.no);
        String msg = getString(R.string.msgUnsubscribeConfirmationTxt);
        loadingView.showMessage(msg, yes, no, null, null);
    }


    /**
     * Positive starts the unsubscribe request and calls dismiss() at once, without waiting for a result.
     * The outcome surfaces only through UnsubscribeRequest.handleSuccess. Negative only calls dismiss().
     */
    @Override
    public void handleEvent(LoadingEvent event, boolean retry) {
        super.handleEvent(event, retry);
        switch (event.getEventType()) {
            case ON_CLICK_POS:
                // The RequestParam is built from a literal URL here rather than from arguments, so
                // changing the unsubscribe endpoint means editing this line.
                new UnsubscribeRequest(new RequestParam("http://ws2.service.example/v2/coffin/unsubscribe")).execute();
                dismiss();
                break;
            case ON_CLICK_NEG:
                dismiss();
                break;
        }
    }


}
