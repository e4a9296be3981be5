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
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Requires arguments holding a Parcelable under "ARG_NOTIFICATION". The cast is unchecked,
        // so a wrong type fails only later, where the value is used as T.
        notification = (T) getArguments().getParcelable("ARG_NOTIFICATION");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialogBuilder().b();
    }

    protected MaterialDialog.Builder createDialogBuilder() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(o());
        builder.a(0xff3f51b5);
        builder.b(0xff888888);
        String title = notification.getTitle();
        // Title and description are optional. A null value leaves that part unset on the builder.
        if(title != null){
            builder.a(title);
        }
        String description = notification.getDescription();
        if(description != null) {
            builder.b(description);
        }
        builder.c(a(SmartNotificationRes.StringIds.ok));
        builder.a(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                onPositiveClicked();
            }
        });
        return builder;
    }

    /**
     * Hook for subclasses, called from the SingleButtonCallback given to the builder. The default
     * does nothing.
     */
    public void onPositiveClicked() {

    }

}
