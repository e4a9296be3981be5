/*
 * Turns download lifecycle callbacks into system notifications, keyed by each item's download id
 * plus two fixed ids: one for the combined progress and one for the failed-downloads entry.
 * Builders come from the DownloadEnvironment. Per-item progress builders are cached so that
 * repeated progress ticks update one builder, and they are dropped on completion, failure or
 * removal. Every post goes through notifyUser, which also forwards sticky posts to an optional
 * NotificationHandler set by setCallback. The failed-downloads entry is recounted from the whole
 * DownloadStore whenever an item is added or canceled.
 */
package ir.quavilin.smartdownload.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import ir.quavilin.smartdownload.AppResources;
import ir.quavilin.smartdownload.backend.DownloadStore;
import ir.quavilin.smartdownload.interfaces.DownloadEnvironment;
import ir.quavilin.smartdownload.interfaces.DownloadObserver;
import ir.quavilin.smartdownload.interfaces.NotificationHandler;
import ir.quavilin.smartdownload.model.DownloadItem;
import ir.quavilin.smartutil.MiscUtils;

public class DownloadNotificationManager implements DownloadObserver {

	private NotificationCompat.Builder summaryBuilder;
	private NotificationManager notificationManager;
	private NotificationHandler callback;

	private Context context;
	/**
	 * Progress builders by download id. They are read and changed only through the synchronized
	 * getOrCreateBuilder and dropBuilder, so concurrent callers see one consistent map.
	 */
	private SparseArray<NotificationCompat.Builder> builders;
	private DownloadEnvironment builderFactory;

	public DownloadNotificationManager(Context context, DownloadEnvironment builderFactory) {
		this.builderFactory = builderFactory;
		builders = new SparseArray<>();
		this.context = context;
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onItemAdded(DownloadItem item) {

		NotificationCompat.Builder builder = builderFactory.getCompletedNotification(item);
		if (builder != null) {
			// This is the only sticky post, so only newly added items reach the callback's
			// showNotification.
			notifyUser(builder.build(), item.getDownloadId(), true);
		}
		// Passing null works because onItemCanceled ignores its argument; it only recounts failed
		// items in the store and refreshes or cancels the failed-downloads notification.
		onItemCanceled(null);
	}

	@Override
	public void onItemProgress(DownloadItem item, final long speed, long remaining, long percent) {
		// Reusing the cached builder means each tick only rewrites text and progress. A null
		// builder means nothing is shown for this item on this tick.
		NotificationCompat.Builder builder = getOrCreateBuilder(item);
		if (builder == null) return;
		builder.setContentText(describeRemaining(speed, remaining))
				.setContentInfo(percent + "%")
				.setProgress(100, (int) percent, false);
		notifyUser(builder.build(), item.getDownloadId(), false);
	}

	/**
	 * Treats remaining as milliseconds and shows whole minutes when there is at least one, else
	 * seconds. For example, 90000 gives min 1 and "1 " plus the minute word, while 45000 gives min
	 * 0, so sec 45 is shown.
	 */
	public String describeRemaining(final long speed, long remaining) {
		String notify = MiscUtils.formatFileSize(speed) + "/s, ";
		long min = remaining / (1000l * 60);
		long sec = (remaining / 1000l) % 60;
		if (min > 0) {
			notify += min + " " + context.getString(AppResources.StringResources.minute);
		} else {
			notify += sec + " " + context.getString(AppResources.StringResources.second);
		}
		return notify;
	}

	@Override
	public void onBatchProgress(long speed, long remaining, long percent, int activeCount) {
		NotificationCompat.Builder builder = getSummaryBuilder();
		builder.setContentTitle(builderFactory.getString(activeCount))
				.setContentText(describeRemaining(speed, remaining))
				.setContentInfo(percent + "%")
				.setProgress(100, (int) percent, false);
		// -654 is the id of the combined progress notification
		notifyUser(builder.build(), -654, false);
	}

	@Override
	public void onItemStarted(DownloadItem item) {
		// A started item loses any earlier notification under its id, both in the system and in
		// the callback.
		notificationManager.cancel(item.getDownloadId());
		if (callback != null)
			callback.cancelNotification(item.getDownloadId());
	}

	@Override
	public void onReset() {
		notificationManager.cancel(-654);
		if (callback != null)
			callback.cancelNotification(-654);
	}

	@Override
	public void onItemPaused(DownloadItem item) {
		NotificationCompat.Builder builder = builderFactory.getProgressNotification(item);
		if (builder != null)
			notifyUser(builder.build(), item.getDownloadId(), false);
	}

	@Override
	public void onItemCompleted(DownloadItem item) {
		// Dropping the cached builder means a later progress call for this id asks the factory for
		// a fresh builder.
		dropBuilder(item.getDownloadId());
		if (callback != null)
			callback.cancelNotification(item.getDownloadId());
		// The completion notification uses the item's own id, so it replaces whatever progress
		// entry was shown for it.
		NotificationCompat.Builder builder = builderFactory.getItemNotification(item);
		if (builder != null)
			notifyUser(builder.build(), item.getDownloadId(), false);
	}

	@Override
	public void onItemFailed(DownloadItem item) {
		dropBuilder(item.getDownloadId());
		notificationManager.cancel(item.getDownloadId());
		if (callback != null)
			callback.cancelNotification(item.getDownloadId());
	}

	@Override
	public void onItemCanceled(DownloadItem item) {
		DownloadStore backend = DownloadStore.getInstance(context);
		int failed = 0;
		// Counts failures across every stored download, not just this item, so the entry reflects
		// the whole store.
		for (DownloadItem downloadItem : backend.getAll()) {
			if (downloadItem.isFailed()) failed++;
		}
		// -876 is the id of the failed downloads notification
		if (failed == 0) {
			notificationManager.cancel(-876);
			return;
		}
		NotificationCompat.Builder builder = builderFactory.getNotificationBuilder(failed);
		if (builder != null) {
			notifyUser(builder.build(), -876, false);
		}
	}

	@Override
	public boolean isItemPending(DownloadItem item) {
		return builderFactory.isPaused(item);
	}

	@Override
	public boolean isItemRunning(DownloadItem item) {
		return builderFactory.canResume(item);
	}

	@Override
	public void onItemRemoved(DownloadItem item) {
		dropBuilder(item.getDownloadId());
		builderFactory.onStateChanged(item);
	}

	private void notifyUser(Notification notification, int id, boolean sticky) {

		// Posting with an id already in use updates that notification in place, which is how
		// progress ticks keep refreshing a single entry.
		notificationManager.notify(id, notification);

		if (sticky && callback != null)
			callback.showNotification(notification, id);
	}

	public void setCallback(NotificationHandler notificationHandler) {
		callback = notificationHandler;
	}

	/**
	 * Asks the factory only when no builder is cached for this id; it shares its lock with
	 * dropBuilder.
	 */
	private synchronized NotificationCompat.Builder getOrCreateBuilder(final DownloadItem item) {
		NotificationCompat.Builder builder = builders.get(item.getDownloadId());
		if (builder == null) {
			builder = builderFactory.getCompletedNotification(item);
			builders.put(item.getDownloadId(), builder);
		}
		return builder;
	}

	private synchronized void dropBuilder(int downloadId) {
		builders.remove(downloadId);
	}

	private NotificationCompat.Builder getSummaryBuilder() {
		// Created once with a null item and then reused for every batch tick.
		if (summaryBuilder == null) {
			summaryBuilder = builderFactory.getCompletedNotification(null);
		}
		return summaryBuilder;
	}
}
