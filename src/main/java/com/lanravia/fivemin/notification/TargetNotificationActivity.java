package com.lanravia.fivemin.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanravia.ace.core.model.Target;
import com.lanravia.fivemin.activity.FiveMinTargetActivity;

public class TargetNotificationActivity extends FiveMinTargetActivity {

    NotificationData notification;

    /**
     *
     * @param context context to create intent for an activity
     * @param target target to be sent
     * @param notification notification containing information for a dialog
     * @return intent for this activity containing this data
     */
    public static Intent newIntent(Context context, Target target, NotificationData notification) {
        Intent i = createIntent(context, TargetNotificationActivity.class, target, true);
        // The key must match the one read back in onCreate.
        i.putExtra("ARG_NOTIFICATION", notification);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read on every creation, including recreation, so the field is set even when the dialog
        // is not shown again.
        notification = getIntent().getParcelableExtra("ARG_NOTIFICATION");

        // Shown only on first creation, not when the activity is rebuilt from saved state.
        if (savedInstanceState == null) {
            TargetNotificationDialog.show(getSupportFragmentManager(), notification, null);
        }
    }
}
