/*
 * Login progress dialog that is controlled through events addressed to the tag LoginLoadingDialog.
 * showLoading opens it through DialogAction2. While a registration runs, RegisterRequest then
 * posts either a dismiss or an error message with an OK button. Touching outside the dialog does
 * not close it, but either button does.
 */
package com.lanravia.fivemin.operation.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanravia.ace.core.AceApplication;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.dialog.DialogAction2;

import ir.quavilin.smartloading.dialog.LoadingDialog;

public class LoginLoadingDialog extends LoadingDialog {

    public static void show(FragmentManager fragmentManager) {
        // postDismissEvent and showError address the dialog by this tag, so all three strings must
        // stay equal.
        show(fragmentManager, new LoginLoadingDialog(), "LoginLoadingDialog");
    }

    public static void showLoading() {
        DialogAction2.showLoginLoading();
    }

    public static void postDismissEvent() {
        LoadingEvent.postDismiss("LoginLoadingDialog");
    }

    public static void showError(String errorMessage) {
        // The error is posted as a message whose only button is OK.
        LoadingMessage loadingMessage = new LoadingMessage(errorMessage, AceApplication.getContext().getString(R.string.ok));
        LoadingEvent.postMessage("LoginLoadingDialog", loadingMessage);
    }

    @Override
    public void customizeDialog(Bundle savedInstanceState, MaterialDialog dialog) {
        super.customizeDialog(savedInstanceState, dialog);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void handleEvent(LoadingEvent event, boolean errorMode) {
        super.handleEvent(event, errorMode);

        switch (event.getEventType()) {
            case ON_CLICK_POS:
                // The empty statement falls through, so OK and the negative button both dismiss
                // the dialog.
                ;
            case ON_CLICK_NEG:
                dismiss();
                break;
        }
    }

}
