/*
 * A support DialogFragment that shows a SmartNotification as a Material dialog. onCreate reads the
 * notification from the arguments, and onCreateDialog then builds the dialog from it. The
 * arguments must therefore hold it under ARG_NOTIFICATION before the fragment is created.
 * Subclasses can extend createDialogBuilder or override onPositiveClicked to react to the OK
 * button.
 */
package com.lanravia.nargeel.smartnotification;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanravia.nargeel.smartnotification.smart.SmartNotification;

public class NotificationDialogFragment<T extends SmartNotification> extends DialogFragment {
    protected T notification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked, so a notification of another SmartNotification type only fails
        // later, when it is used as T; missing arguments throw NullPointerException.
        notification = (T) getArguments().getParcelable("ARG_NOTIFICATION");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialogBuilder().build();
    }

    protected MaterialDialog.Builder createDialogBuilder() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.positiveColor(0xff3f51b5);
        builder.negativeColor(0xff888888);
        String title = notification.getTitle();
        // A null title or description is left off the dialog rather than shown empty.
        if(title != null){
            builder.title(title);
        }
        String description = notification.getDescription();
        if(description != null) {
            builder.content(description);
        }
        // Only a positive button gets text, so the negative color set above only shows if a
        // subclass adds negative text.
        builder.positiveText(getString(SmartNotificationRes.StringIds.ok));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                onPositiveClicked();
            }
        });
        return builder;
    }

    /**
     * An empty hook that runs when OK is pressed.
     */
    public void onPositiveClicked() {

    }

}
