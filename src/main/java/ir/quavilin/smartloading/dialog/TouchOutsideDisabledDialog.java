/*
 * Makes a loading dialog that stays open on a touch outside it but otherwise keeps the base
 * behaviour.
 */
package ir.quavilin.smartloading.dialog;

import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;

public class TouchOutsideDisabledDialog extends LoadingDialog {
    @Override
    public void customizeDialog(Bundle savedInstanceState, MaterialDialog materialDialog) {
        super.customizeDialog(savedInstanceState, materialDialog);

        materialDialog.setCanceledOnTouchOutside(false);
    }
}
