/*
 * Makes a loading dialog that cannot be cancelled: cancelable(false) covers the builder, and the
 * built dialog also ignores touches outside it.
 */
package ir.quavilin.smartloading.dialog;

import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public class NonCancelableLoadingDialog extends LoadingDialog {
    @Override
    public void customizeBuilder(Bundle savedInstanceState, MaterialDialog.Builder builder, View dialogView) {
        super.customizeBuilder(savedInstanceState, builder, dialogView);
        builder.cancelable(false);
    }

    @Override
    public void customizeDialog(Bundle savedInstanceState, MaterialDialog materialDialog) {
        super.customizeDialog(savedInstanceState, materialDialog);

        materialDialog.setCanceledOnTouchOutside(false);
    }
}
