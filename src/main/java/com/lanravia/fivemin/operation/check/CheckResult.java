/*
 * Holds the JSON reply of the version check. show posts its notification through
 * NotificationPoster with the application context, and does nothing when the reply had no
 * "notification" field.
 */
package com.lanravia.fivemin.operation.check;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.AceApplication;
import com.lanravia.fivemin.notification.NotificationData;
import com.lanravia.fivemin.notification.NotificationPoster;

public class CheckResult {
    @SerializedName("notification")
    private NotificationData notification;

    public void show() {
        if (notification != null) {
            new NotificationPoster().show(AceApplication.getContext(), notification);
        }
    }
}
