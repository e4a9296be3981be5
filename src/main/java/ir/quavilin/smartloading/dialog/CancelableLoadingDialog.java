package ir.quavilin.smartloading.dialog;

import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public class CancelableLoadingDialog extends LoadingDialog {
    @Override
    public void customizeBuilder(Bundle savedInstanceState, MaterialDialog.Builder builder, View dialogView) {
        super.customizeBuilder(savedInstanceState, builder, dialogView);

        // The base builder call autoDismiss(false) has already run, so these calls override it.
        builder.autoDismiss(true);
        builder.cancelable(true);
    }
}
