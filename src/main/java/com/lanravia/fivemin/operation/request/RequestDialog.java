/*
 * Blocking progress dialog for a keyed request: each instance is shown under a caller's tag. The
 * static helpers close it or swap in an error message by posting LoadingEvents for that tag.
 * Pressing either button, or a cancel, posts RequestEvent.cancel for the tag, so code waiting on
 * the key learns the request was abandoned.
 */
package com.lanravia.fivemin.operation.request;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanravia.ace.core.AceApplication;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.dialog.DialogAction2;

import ir.quavilin.smartloading.dialog.LoadingDialog;

public class RequestDialog extends LoadingDialog {
    public static void showRequestDialog(FragmentManager fm, String tag) {
        show(fm, new RequestDialog(), tag);
    }

    public static void show(String tag) {
        DialogAction2.showRequest(tag);
    }

    public static void dismiss(String tag) {
        LoadingEvent.postDismiss(tag);
    }

    public static void showError(String tag, String message) {
        LoadingEvent.postMessage(tag, new LoadingMessage(message, AceApplication.getContext().getString(R.string.ok)));
    }

    @Override
    public void customizeDialog(Bundle savedInstanceState, MaterialDialog dialog) {
        super.customizeDialog(savedInstanceState, dialog);
        // Back press and outside touches are turned off, so the user ends the dialog through its
        // buttons.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void handleEvent(LoadingEvent e, boolean passive) {
        super.handleEvent(e, passive);
        switch (e.getEventType()) {
            case ON_CLICK_NEG:
            case ON_CLICK_POS:
                // This is the dialog's own dismiss(), not the static dismiss(String) above.
                dismiss();
                RequestEvent.cancel(tag);
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        RequestEvent.cancel(tag);
    }
}
