/*
 * Posts a NotificationData as a system notification. show first calls the payload's trigger, then
 * builds an auto-cancelling notification on channel "def" with the payload's title and
 * description. It posts that under an id taken from an IdGenerator for "Clipo". Tapping it opens
 * TargetNotificationActivity for the payload's target.
 */
package com.lanravia.fivemin.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.R;
import com.lanravia.nargeel.smartnotification.identifiers.IdGenerator;

public class NotificationPoster {

	public void show(Context context, NotificationData notification) {

		// A null payload posts nothing and skips trigger.
		if (notification == null)
			return;

		notification.trigger(context);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int id = new IdGenerator(context, "Clipo").nextId();

		Notification compatNotification = buildNotification(context, notification);

		manager.notify(id, compatNotification);
	}

	private Notification buildNotification(Context context, NotificationData notification) {

		return new NotificationCompat.Builder(context, "def")
				.setSmallIcon(R.drawable.ic_notification)            // this is the status icon
				.setContentTitle((CharSequence) notification.getTitle())
				.setContentText(notification.getDescription())
				.setAutoCancel(true)
				.setOngoing(false)
				.setContentIntent(buildContentIntent(context, notification))
				.build();
	}

	private PendingIntent buildContentIntent(Context context, NotificationData notification) {

		Target target = notification.getTarget();

		// Without a target the notification is built with no content intent.
		if (target == null) return null;

		Intent i = TargetNotificationActivity.newIntent(context, target, notification);
		// A distinct action per target makes the intents differ under Intent.filterEquals. With
		// request code 0 and FLAG_UPDATE_CURRENT, intents that compared equal would share one
		// PendingIntent, and the newest extras would replace the earlier ones.
		i.setAction(target.toString());
		return PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

}
