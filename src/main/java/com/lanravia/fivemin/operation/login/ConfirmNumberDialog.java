/*
 * Asks the user to confirm a phone number before registering it. showConfirmNumber puts the number
 * in the dialog's arguments under ARG_NUMBER, and onCreate reads it back from there.
 * customizeDialog builds the question from that number. In handleEvent, OK starts a
 * RegisterRequest for the number; OK, the second button and a cancel all close the dialog.
 */
package com.lanravia.fivemin.operation.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanravia.ace.core.AceApplication;
import com.lanravia.clipo.R;
import ir.quavilin.smartloading.dialog.LoadingDialog;
import ir.quavilin.smartutil.ArgumentUtils;

public class ConfirmNumberDialog extends LoadingDialog {

    private String number;

    /**
     * The key written here must match the one onCreate requires and reads, or the number is lost.
     */
    public static void showConfirmNumber(FragmentManager fragmentManager, String number) {
        ConfirmNumberDialog dialog = new ConfirmNumberDialog();
        Bundle args = ArgumentUtils.getOrCreateArguments(dialog);
        args.putString("ARG_NUMBER", number);
        LoadingDialog.show(fragmentManager, dialog, "DialogConfirmNumber");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = ArgumentUtils.requireArguments(this, "ARG_NUMBER");
        number = args.getString("ARG_NUMBER");
    }

    @Override
    public void customizeDialog(Bundle savedInstanceState, MaterialDialog dialog) {
        super.customizeDialog(savedInstanceState, dialog);
        // The isNumberCorrect resource is used as a format pattern with the number as its only
        // argument.
        String formattedString = String.format(AceApplication.getContext().getString(R.string.isNumberCorrect), number);

        loadingView.showMessage(
                formattedString,
                getString(R.string.ok),
                getString(R.string.changeCaps),
                null,
                null);
    }

    @Override
    public void handleEvent(LoadingEvent event, boolean errorMode) {
        super.handleEvent(event, errorMode);

        // Only the three handled event types close the dialog; any other event type leaves it
        // open.
        switch (event.getEventType()) {
            case ON_CLICK_POS:
                // The number read in onCreate is sent unchanged, and RegisterRequest places it in
                // the register URL.
                RegisterParams registerParams = new RegisterParams(number);
                RegisterRequest operation = new RegisterRequest(registerParams);
                operation.execute();
                // falls through: the dialog closes once the request is started
            case ON_CLICK_NEG:
            case ON_CANCELED:
                dismiss();
                break;
        }
    }

}
