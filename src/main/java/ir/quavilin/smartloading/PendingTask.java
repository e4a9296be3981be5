package ir.quavilin.smartloading;

import android.support.v4.app.FragmentManager;

import de.greenrobot.event.EventBus;

/**
 * A FragmentLoadingEvent with a type and arguments. post() puts it on the default EventBus, and
 * the current activity runs it with its fragment manager once resumed.
 */
public abstract class PendingTask extends FragmentLoadingEvent {
    private int eventType;
    private boolean showOnTop;
    protected Object[] args;

    public PendingTask(int eventType, boolean showOnTop, Object... args) {
        this.eventType = eventType;
        this.showOnTop = showOnTop;
        this.args = args;
    }

    public static void post(PendingTask task) {
        EventBus.getDefault().post(task);
    }

    @Override
    public void load(FragmentManager fragmentManager) {
        run(fragmentManager);
    }

    public abstract void run(FragmentManager fragmentManager);

    public int getEventType() {
        return eventType;
    }

    /**
     * True when the transactions the task commits must be executed at once, so what it shows is
     * on top before anything else runs.
     */
    public boolean shouldExecutePending() {
        return showOnTop;
    }
}
