/*
 * Shows a message with OK and Cancel buttons and reports the answer as a PurchaseMessageEvent
 * carrying the dialog's tag. The caller can use that tag to tell its own dialog apart from others.
 * The message reaches the dialog through its arguments under ARG_MESSAGE. OK posts event 1, while
 * Cancel or cancelling the dialog posts event 0.
 */
package com.lanravia.fivemin.operation.purchase2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanravia.clipo.R;

import ir.quavilin.smartloading.dialog.LoadingDialog;
import ir.quavilin.smartutil.ArgumentUtils;
import ir.quavilin.smartutil.EventMessage;

public class PurchaseMessageDialog extends LoadingDialog {


    private String message;

    /**
     * The caller's tag is passed to show as the fragment tag; handleEvent and onCancel post the
     * dialog's tag field as the event's message.
     */
    public static void show(FragmentManager fragmentManager, String message, String tag) {
        PurchaseMessageDialog loadingDialog = new PurchaseMessageDialog();
        Bundle arguments = ArgumentUtils.getOrCreateArguments(loadingDialog);
        arguments.putString("ARG_MESSAGE", message);
        show(fragmentManager, loadingDialog, tag);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = ArgumentUtils.requireArguments(this, "ARG_MESSAGE");
        // Read under the same key that show writes.
        message = arguments.getString("ARG_MESSAGE");
    }

    @Override
    public void customizeDialog(Bundle savedInstanceState, MaterialDialog dialog) {
        super.customizeDialog(savedInstanceState, dialog);
        loadingView.showMessage(
                message,
                getString(R.string.ok),
                getString(R.string.cancel),
                null, null
        );
    }

    @Override
    public void handleEvent(LoadingEvent event, boolean errorMode) {
        super.handleEvent(event, errorMode);
        switch (event.getEventType()) {
            case ON_CLICK_POS:
                PurchaseMessageEvent.postPositive(tag);
                break;
            case ON_CLICK_NEG:
                PurchaseMessageEvent.postNegative(tag);
                break;
        }
        // dismiss() runs after the switch for every event type, not only the two buttons.
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel counts as a negative answer, so a waiting caller still receives an event.
        PurchaseMessageEvent.postNegative(tag);
    }

    /**
     * The int code records the choice, where 1 means OK and 0 means negative, and the message
     * field carries the dialog's tag.
     */
    public static class PurchaseMessageEvent extends EventMessage {
        public PurchaseMessageEvent(int event, String message, Object... params) {
            super(event, message, params);
        }

        private static void postPositive(String id) {
            postEvent(new PurchaseMessageEvent(1, id));
        }

        private static void postNegative(String id) {
            postEvent(new PurchaseMessageEvent(0, id));
        }

        public boolean isPositive() {
            // Only code 1 counts as positive; 0 and any other value read as negative.
            return getEvent() == 1;
        }
    }
}
