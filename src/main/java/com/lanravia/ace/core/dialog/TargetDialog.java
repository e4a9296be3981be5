package com.lanravia.ace.core.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanravia.ace.core.AceResources;
import com.lanravia.ace.core.model.Target;

import ir.quavilin.smartloading.dialog.LoadingDialog;
import ir.quavilin.smartutil.ArgumentUtils;

/**
 * dialog that asks the user to confirm a target's action
 * {@code
 * TargetDialog.showTarget(targetObject);
 * }
 */
public class TargetDialog extends LoadingDialog {

    private Target target;

    /**
     * used to show a dialog. Note: this dialog is local to the activity
     * that calls its show method. if a background task wants to show this
     * dialog, use {@link #showTarget(Target)}
     */
    public static void show(FragmentManager fragmentManager, Target target) {
        TargetDialog dialog = new TargetDialog();
        Bundle args = ArgumentUtils.getOrCreateArguments(dialog);
        // The target travels in the arguments bundle under "TARGET". target.toString() is also
        // used as the dialog tag.
        args.putParcelable("TARGET", target);
        show(fragmentManager, dialog, target.toString());
    }

    /**
     * show a dialog to process a target. the dialog is shown through a pending task.
     */
    public static void showTarget(Target target) {
        TargetLoadingTask.launch(target);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the "TARGET" argument written by show(); a dialog built any other way has no
        // target.
        target = ArgumentUtils.requireArguments(this, "TARGET").getParcelable("TARGET");
    }


    @Override
    public void customizeDialog(Bundle savedInstanceState, MaterialDialog dialog) {
        super.customizeDialog(savedInstanceState, dialog);
        // Uses the target's confirm message as the body, with OK and Cancel labels.
        loadingView.showMessage(target.getConfirmMessage(),
                getString(AceResources.string.ok), getString(AceResources.string.cancel), null, null);
    }

    @Override
    public void handleEvent(LoadingEvent event, boolean isAttached) {
        super.handleEvent(event, isAttached);
        // Both buttons end in dismiss(); only the positive one first calls goToTarget(false). Other
        // events go only to the superclass.
        switch (event.getEventType()) {
            case ON_CLICK_POS:
                new Target.TargetClickListener(getActivity(), target).goToTarget(false);
                dismiss();
                break;
            case ON_CLICK_NEG:
                dismiss();
                break;
        }
    }
}
