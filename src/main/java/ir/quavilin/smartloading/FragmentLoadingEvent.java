package ir.quavilin.smartloading;

import android.support.v4.app.FragmentManager;

/**
 * Work that needs the fragment manager of the resumed activity. Posted on the default EventBus;
 * the current activity runs it at once or keeps it until it is resumed.
 */
public abstract class FragmentLoadingEvent {

    public abstract void load(FragmentManager fragmentManager);
}
