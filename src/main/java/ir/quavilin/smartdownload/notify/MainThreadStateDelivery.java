/*
 * Hands download state changes to listeners on the Android main thread. Each public method wraps
 * its item, a PostState and the listener in a DeliveryTask and passes it to the executor. The
 * executor posts the task to a Handler on the main looper of the DownloadManager's context. When
 * the task runs, it switches on the state and calls the matching listener method.
 */
package ir.quavilin.smartdownload.notify;

import android.os.Handler;

import ir.quavilin.smartdownload.DownloadManager;
import ir.quavilin.smartdownload.interfaces.DownloadListener;
import ir.quavilin.smartdownload.interfaces.DownloadStateDelivery;
import ir.quavilin.smartdownload.interfaces.ItemStateListener;
import ir.quavilin.smartdownload.model.DownloadItem;

import java.util.concurrent.Executor;

public class MainThreadStateDelivery implements DownloadStateDelivery {

	public Executor executor;

	public MainThreadStateDelivery() {
		// A new Handler per call still targets the same main looper. DownloadManager.getInstance()
		// must already hold a context when the first delivery happens.
		executor = new Executor() {
			@Override
			public void execute(Runnable command) {
				Handler h = new Handler(DownloadManager.getInstance().getContext().getMainLooper());
				h.post(command);
			}
		};
	}

	@Override
	public void registerItemListener(DownloadItem item, ItemStateListener listener) {
		executor.execute(new DeliveryTask(item, PostState.REQUESTED, listener));
	}

	@Override
	public void deliverStarted(DownloadItem item, ItemStateListener listener) {
		executor.execute(new DeliveryTask(item, PostState.STARTED, listener));
	}

	@Override
	public void deliverInProgress(DownloadItem item, ItemStateListener listener) {
		executor.execute(new DeliveryTask(item, PostState.IN_PROGRESS, listener));
	}

	@Override
	public void addListener(DownloadListener listener) {
		// There is no item here; ALL_IN_PROGRESS only calls onFinished on the listener.
		executor.execute(new DeliveryTask(null, PostState.ALL_IN_PROGRESS, listener));
	}

	@Override
	public void deliverCreatingPatch(DownloadItem item, ItemStateListener listener) {
		executor.execute(new DeliveryTask(item, PostState.CREATING_PATCH, listener));
	}

	@Override
	public void deliverFinalizing(DownloadItem item, ItemStateListener listener) {
		executor.execute(new DeliveryTask(item, PostState.FINALIZING, listener));
	}

	@Override
	public void deliverCompleted(DownloadItem item, ItemStateListener listener) {
		executor.execute(new DeliveryTask(item, PostState.COMPLETED, listener));
	}

	@Override
	public void deliverStopped(DownloadItem item, ItemStateListener listener) {
		executor.execute(new DeliveryTask(item, PostState.STOPPED, listener));
	}

	@Override
	public void deliverQueued(DownloadItem downloadItem, ItemStateListener listener) {
		executor.execute(new DeliveryTask(downloadItem, PostState.QUEUED, listener));
	}

	@Override
	public void registerListenerFor(DownloadItem item, DownloadListener listener) {
		// The ADDED state leads run to call onItemFinished with this item.
		executor.execute(new DeliveryTask(item, PostState.ADDED, listener));
	}


	private class DeliveryTask implements Runnable {
		final private PostState state;
		final private ItemStateListener listener;
		final private DownloadItem item;

		/**
		 * DownloadListener values are passed here as ItemStateListener, so DownloadListener must
		 * extend it; the ADDED and ALL_IN_PROGRESS cases cast back.
		 */
		public DeliveryTask(DownloadItem downloadItem, PostState state, ItemStateListener listener) {
			super();
			this.state = state;
			this.listener = listener;
			this.item = downloadItem;
		}

		@Override
		public void run() {
			// A null listener drops the delivery without any call.
			if (listener == null) return;
			switch (state) {
				// Only registerListenerFor posts ADDED, always with a DownloadListener, so this
				// cast holds for tasks made in this class.
				case ADDED:
					((DownloadListener) listener).onItemFinished(item);
					break;
				case COMPLETED:
					listener.onCompleted(item);
					break;
				case IN_PROGRESS:
					listener.onInProgress(item);
					break;
				case FINALIZING:
					listener.onFinalizing(item);
					break;
				case REQUESTED:
					listener.onRequested(item);
					break;
				case CREATING_PATCH:
					listener.onCreatingPatch(item);
					break;
				// Only addListener posts ALL_IN_PROGRESS, likewise with a DownloadListener and a
				// null item.
				case ALL_IN_PROGRESS:
					((DownloadListener) listener).onFinished();
					break;
				case STOPPED:
					listener.onStopped(item);
					break;
				case QUEUED:
					listener.onQueued(item);
					break;
				case STARTED:
					listener.onStarted(item);
					break;
				default:
			}
		}
	}
}
