/*
 * Loading dialog for the confirm step, shown under a fixed tag; pressing its positive button
 * closes it after LoadingDialog has handled the event.
 */
package com.lanravia.fivemin.operation.confirm;

import android.support.v4.app.FragmentManager;

import ir.quavilin.smartloading.dialog.LoadingDialog;

public class ConfirmLoadingDialog extends LoadingDialog {
    public static void show(FragmentManager fm) {
        show(fm, new ConfirmLoadingDialog(), TAG);
    }

    private static final String TAG = "ConfirmLoadingDialog";

    @Override
    public void handleEvent(LoadingEvent e, boolean passive) {
        super.handleEvent(e, passive);
        switch (e.getEventType()) {
            case ON_CLICK_POS:
                dismiss();
                break;
        }
    }
}
