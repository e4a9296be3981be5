package com.lanravia.coffin.mvp.core;

import android.os.Parcelable;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter creators by key. A view names its key, and BaseFlowFragment builds the presenter from
 * the entry registered under it, handing it the params stored in the fragment arguments.
 */
public class PresenterRegistry {

    private final Map<String, Entry> entries = new HashMap<>();
    private int nextId;

    public synchronized void register(String key, PresenterCreator<?, ?> creator) {
        entries.put(key, new Entry(nextId++, creator));
    }

    public synchronized Entry getEntry(String key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            throw new IllegalArgumentException("no presenter registered for key " + key);
        }
        return entry;
    }

    public static class Entry {
        private final int id;
        private final PresenterCreator factory;

        Entry(int id, PresenterCreator factory) {
            this.id = id;
            this.factory = factory;
        }

        public int getId() {
            return id;
        }

        public PresenterCreator getFactory() {
            return factory;
        }
    }

    public interface PresenterCreator<P extends Presenter, T extends Parcelable> {
        P create(T signal);
    }

    /**
     * Builds the presenter through its public constructor that takes exactly paramClass.
     */
    public static class PresenterEntry implements PresenterCreator<Presenter, Parcelable> {
        private final Class<? extends Presenter> presenterClass;
        private final Class<? extends Parcelable> paramClass;

        public PresenterEntry(Class<? extends Presenter> presenterClass, Class<? extends Parcelable> paramClass) {
            this.presenterClass = presenterClass;
            this.paramClass = paramClass;
        }

        @Override
        public Presenter create(Parcelable signal) {
            try {
                return presenterClass.getConstructor(paramClass).newInstance(paramClass.cast(signal));
            } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create " + presenterClass.getName() + " with " + paramClass.getName(), e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("cannot create " + presenterClass.getName(), e.getCause());
            }
        }
    }
}
