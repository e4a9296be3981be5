package ir.quavilin.smartloading;

/**
 * Work to run once an activity is resumed. Posted on the default EventBus; the current activity
 * runs it at once or keeps it until it is resumed.
 */
public abstract class LoadingEvent {

    public abstract void load();
}
