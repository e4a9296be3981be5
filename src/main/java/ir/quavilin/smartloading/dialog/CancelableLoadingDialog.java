package ir.quavilin.smartloading.dialog;

import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public class CancelableLoadingDialog extends LoadingDialog {
    @Override
    public void customizeBuilder(Bundle savedInstanceState, MaterialDialog.a_2 builder, View dialogView) {
        super.customizeBuilder(savedInstanceState, builder, dialogView);

        // The base builder call b(false) has already run, so these calls override it.
        builder.b(true);
        builder.a(true);
    }
}
