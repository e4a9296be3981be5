package com.lanravia.fivemin.operation.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanravia.ace.core.util.BusEvent;
import com.lanravia.clipo.R;
import ir.quavilin.smartloading.dialog.LoadingDialog;

/**
 * Offers login before continuing. Every exit except OK posts a cancel; after OK, LoginActivity
 * posts the refresh (or, when no login came back, a cancel) when its flow returns.
 */
public class LoginPromotionDialog extends LoadingDialog {


    public static int promotionRequestCode = 12322;

    public static void show(FragmentManager fragmentManager) {
        LoginPromotionDialog fragment = new LoginPromotionDialog();
        show(fragmentManager, fragment, "LoginPromotionDialog");
    }


    @Override
    public void customizeDialog(Bundle savedInstanceState, MaterialDialog dialog) {
        super.customizeDialog(savedInstanceState, dialog);

        loadingView.showMessage(
                getString(R.string.loginToContinue),
                getString(R.string.ok),
                getString(R.string.cancel),
                null,
                null
        );
    }

    @Override
    public void handleEvent(LoadingEvent event, boolean errorMode) {
        super.handleEvent(event, errorMode);

        switch (event.getEventType()) {
            case ON_CLICK_POS: {
                startActivity(LoginActivity.newIntent(context));
                dismiss();
                break;
            }
            case ON_CLICK_NEG: {
                dismiss();
                BusEvent.postCancel();
                break;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or outside cancel is treated like the cancel button.
        BusEvent.postCancel();
    }

}
