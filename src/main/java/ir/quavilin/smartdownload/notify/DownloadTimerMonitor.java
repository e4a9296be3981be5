/*
 * Polls active downloads once a second on a java.util.Timer and reports speed, estimated remaining
 * time and percent to a ProgressListener. onAdded and onRemoved keep a list of per-item monitors
 * and start or stop the timer. On each tick, either every item monitor updates or, with more than
 * two items, one aggregate monitor sums bytes over all of them. The timer thread and the queue
 * callbacks share the list and mode under this object's lock.
 */
package ir.quavilin.smartdownload.notify;

import ir.quavilin.smartdownload.DownloadManager;
import ir.quavilin.smartdownload.interfaces.QueueObserver;
import ir.quavilin.smartdownload.model.DownloadItem;
import ir.quavilin.smartutil.Logger;
import ir.quavilin.smartutil.MiscUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadTimerMonitor implements QueueObserver {

	private static final Logger logger = new Logger("TimerDownloadMonitor");

	final private ArrayList<ItemMonitor> items;
	private MonitorTask timerTask;
	private Timer timer;
	private ProgressListener listener;
	private AggregateMonitor aggregate;
	// 1 while progress is reported for all items together, 0 while reported per item
	private int monitorMode;

	public DownloadTimerMonitor(ProgressListener listener) {
		this.listener = listener;
		items = new ArrayList<ItemMonitor>();
		aggregate = new AggregateMonitor();
	}

	/**
	 * Runs on the timer thread. monitorMode is assigned after the update, so reports made during a
	 * tick carry the mode from the previous tick.
	 */
	private synchronized void tick() {
		if (items.size() > 2) {
			aggregate.update();
			monitorMode = 1;
		} else {
			for (ItemMonitor itemMonitor : new ArrayList<>(items))
				itemMonitor.update();
			monitorMode = 0;
		}
	}

	@Override
	public synchronized void onAdded(DownloadItem app) {
		// A null or cancelled task means no timer is running, so a new Timer is made, because a
		// cancelled Timer cannot be scheduled again.
		if (timerTask == null || timerTask.cancelled) {
			timerTask = new MonitorTask();
			timer = new Timer();
			timer.scheduleAtFixedRate(timerTask, 0, 1000);
		}

		// Re-adding an id replaces its monitor, which resets its byte baseline and start time.
		for (ItemMonitor monitor : new ArrayList<>(items)) {
			if (monitor.item.getDownloadId() == app.getDownloadId())
				items.remove(monitor);
		}
		ItemMonitor monitor = new ItemMonitor(app);
		items.add(monitor);
		// A new aggregate takes its baseline from the current sum, so batch speed and ETA restart
		// whenever the set of items changes.
		aggregate = new AggregateMonitor();
	}

	@Override
	public synchronized void onRemoved(DownloadItem app) {
		for (ItemMonitor monitor : new ArrayList<>(items)) {
			if (monitor.item.getDownloadId() == app.getDownloadId())
				items.remove(monitor);
		}
		aggregate = new AggregateMonitor();
		stopTimerIfIdle();
	}

	/**
	 * Called under the lock from onRemoved. Once the task is cancelled, the next onAdded builds a
	 * new task and timer.
	 */
	private void stopTimerIfIdle() {
		if (items.size() > 0) return;
		if (timerTask != null && !timerTask.cancelled) {
			if (DownloadManager.debug)
				logger.info("no app is being downloaded canceling timer and renewing monitorPlural");
			timerTask.cancel();
			timer.cancel();
		}
	}

	@Override
	public int getActiveCount() {
		return items.size();
	}

	public class MonitorTask extends TimerTask {
		/**
		 * Set by cancel and checked by run, so a run after cancel does nothing, and onAdded can
		 * tell that the task is spent.
		 */
		boolean cancelled;

		@Override
		public void run() {
			if (cancelled) return;
			tick();
		}

		@Override
		public boolean cancel() {
			cancelled = true;
			return super.cancel();
		}
	}
	
	private class ItemMonitor {

		DownloadItem item;
		long speed;
		long lastDownloaded;
		long startTime;
		/**
		 * Bytes already present when the monitor was made; progress and ETA are measured from this
		 * baseline.
		 */
		final long initialDownloaded;

		protected ItemMonitor() {
			this(null);
		}

		private ItemMonitor(DownloadItem app) {
			item = app;
			initialDownloaded = getDownloadedBytes();
		}

		public void update() {
			if (shouldSkip()) return;
			long downloaded = getProgressDelta();
			long inProgress = getDownloadedBytes();
			long totalBytes = getTotalBytes();
			// With a one-second period this delta is bytes per tick. lastDownloaded holds the
			// previous delta from the baseline.
			speed = downloaded - lastDownloaded;
			if (speed == 0) return; // nothing new since the last tick
			// The clock starts on the first tick with new bytes, so time before the transfer
			// begins is not counted.
			if (startTime == 0 && inProgress > initialDownloaded)
				startTime = System.currentTimeMillis();

			lastDownloaded = downloaded;
			// For example, 250 of 1000 bytes gives 25. The max avoids dividing by zero when the
			// total is 0.
			long percent = (inProgress * 100) / Math.max(totalBytes, 1);
			long elapsed = Math.max(MiscUtils.elapsedSince(startTime), 1);
			// For example, 2000 bytes over elapsed 1000 gives rate 2, and 10000 bytes missing at
			// the start gives 10000/2 - 1000 = 4000. The rate floors at 1.
			long eta = (totalBytes - initialDownloaded) / Math.max(downloaded / elapsed, 1) - elapsed;
			report(speed, eta, percent);
		}

		protected boolean shouldSkip() {
			return !item.isActive();
		}

		public final long getProgressDelta() {
			return getDownloadedBytes() - initialDownloaded;
		}

		public long getDownloadedBytes() {
			return item.getDownloadedBytes();
		}

		public long getTotalBytes() {
			return item.getTotalSize();
		}

		public void report(long speed, long remaining, long percent) {
			listener.onItemProgress(item, speed, remaining, percent, monitorMode == 1);
		}
	}

	private class AggregateMonitor extends ItemMonitor {
		/**
		 * Refilled on each report and handed to the listener. The same list object is cleared
		 * again on the next report.
		 */
		ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();

		@Override
		protected boolean shouldSkip() {
			return false;
		}

		@Override
		public void update() {
			super.update();
		}

		@Override
		public long getDownloadedBytes() {
			long downloaded = 0;
			for (ItemMonitor itemMonitor : DownloadTimerMonitor.this.items) {
				downloaded += itemMonitor.getDownloadedBytes();
			}
			return downloaded;
		}

		@Override
		public long getTotalBytes() {
			long total = 0;
			for (ItemMonitor itemMonitor : DownloadTimerMonitor.this.items) {
				total += itemMonitor.getTotalBytes();
			}
			return total;
		}

		@Override
		public void report(long speed, long remaining, long percent) {
			items.clear();
			for (ItemMonitor item : DownloadTimerMonitor.this.items) {
				items.add(item.item);
			}
			listener.onProgress(speed, remaining, percent, items, monitorMode == 0);
		}
	}

}
