/*
 * Progress dialog for fetching a download link, addressed by its TAG through posted LoadingEvents.
 * dismissProgress closes it, showError replaces the progress with a message and an OK button, and
 * either button closes it.
 */
package com.lanravia.fivemin.operation.download;

import android.support.v4.app.FragmentManager;

import com.lanravia.ace.core.AceApplication;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.dialog.DialogAction2;

import ir.quavilin.smartloading.dialog.LoadingDialog;

public class DownloadLoadingDialog extends LoadingDialog {
    public static void show(FragmentManager fm) {
        show(fm, new DownloadLoadingDialog(), TAG);
    }

    public static final String TAG = "DownloadLoadingDialog";

    public static void showProgress() {
        // Showing goes through DialogAction2 rather than show(fm), so callers need no
        // FragmentManager.
        DialogAction2.showDownloadLoading();
    }

    public static void dismissProgress() {
        LoadingEvent.postDismiss(TAG);
    }

    public static void showError(String message) {
        LoadingEvent.postMessage(TAG, new LoadingMessage(message, AceApplication.getContext().getString(R.string.ok)));
    }

    @Override
    public void handleEvent(LoadingEvent e, boolean passive) {
        super.handleEvent(e, passive);
        switch (e.getEventType()) {
            case ON_CLICK_NEG:
            case ON_CLICK_POS:
                dismiss();
                break;
        }
    }
}
