/*
 * Shows a message dialog tied to a Target and navigates to that target when confirmed. The target
 * and message travel through the fragment arguments from showTargetMessageWith to onCreate, and
 * customizeDialog shows the message with OK and cancel buttons. showTargetMessageWith takes a
 * ready-made instance, so a subclass can reuse the same argument packing. showTargetFrom instead
 * posts DialogAction2 type 11, which calls showTargetMessage when the task runs.
 */
package com.lanravia.fivemin.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanravia.ace.core.model.Target;

import ir.quavilin.smartloading.dialog.LoadingDialog;
import ir.quavilin.smartutil.ArgumentUtils;

public class TargetDialog extends LoadingDialog {


    /**
     * Filled in onCreate from the parcelable argument.
     */
    public Target target;
    private String message;


    public static void showTargetMessage(FragmentManager fm, Target target, String message, String tag) {
        showTargetMessageWith(fm, new TargetDialog(), target, message, tag);
    }

    public static void showTargetMessageWith(FragmentManager fm, TargetDialog dialog, Target target, String message, String tag) {
        Bundle args = ArgumentUtils.getOrCreateArguments(dialog);

        // The target is stored as a Parcelable in the arguments bundle, so it comes back with that
        // bundle when the fragment is recreated.
        args.putParcelable("TARGET", target);
        args.putString("MESSAGE", message);

        // Unlike SelfUpdateDialog, the tag comes from the caller; ProfileFragment passes the
        // target's toString().
        LoadingDialog.show(fm, dialog, tag);
    }

    public static void showTargetFrom(Target target, String message, String tag) {
        DialogAction2.showTargetDialog(target, message, tag);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = ArgumentUtils.requireArguments(this, "TARGET", "MESSAGE");
        target = (Target) args.getParcelable("TARGET");
        message = args.getString("MESSAGE");
    }

    @Override
    public void customizeDialog(Bundle savedInstanceState, MaterialDialog dialog) {
        super.customizeDialog(savedInstanceState, dialog);

        loadingView
                .showMessage(message,
                        getString(com.lanravia.clipo.R.string.ok),
                        getString(com.lanravia.clipo.R.string.cancel),
                        null, null);

    }


    @Override
    public void handleEvent(LoadingDialog.LoadingEvent event, boolean dismissed) {
        super.handleEvent(event, dismissed);
        switch (event.getEventType()) {
            case ON_CLICK_POS:
                // goToTarget(true) runs with the fragment's context, and the dialog is dismissed
                // after it in both button cases.
                new Target.TargetClickListener(getContext(), target).goToTarget(true);
                dismiss();
                break;
            case ON_CLICK_NEG:
                dismiss();
                break;
        }
    }

}
