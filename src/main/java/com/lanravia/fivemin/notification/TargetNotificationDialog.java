/*
 * Dialog fragment for a notification payload. show stores the NotificationData in the fragment
 * arguments under "ARG_NOTIFICATION". onPositiveClicked then opens the payload's dialog click
 * target.
 */
package com.lanravia.fivemin.notification;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lanravia.ace.core.model.Target;
import com.lanravia.nargeel.smartnotification.NotificationDialogFragment;

public class TargetNotificationDialog extends NotificationDialogFragment {

    public static void show(FragmentManager fragmentManager, NotificationData notification, String displayType){
        NotificationDialogFragment f = new TargetNotificationDialog();
        Bundle args = f.getArguments();
        if(args == null){
            args = new Bundle();
            f.setArguments(args);
        }
        args.putParcelable("ARG_NOTIFICATION", notification);
        f.show(fragmentManager, displayType);

    }

    @Override
    public void onPositiveClicked() {
        // The inherited notification field is cast back to NotificationData, the type show puts in
        // the arguments. A missing click target makes the positive click do nothing here.
        Target clickTarget = ((NotificationData) notification).getDialogClickTarget();
        if(clickTarget == null) return;

        new Target.TargetClickListener(getContext(), clickTarget).goToTarget(true);
    }
}
