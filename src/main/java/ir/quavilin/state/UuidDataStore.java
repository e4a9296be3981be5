/*
 * Holds values in a static map keyed by a random UUID. The map outlives any one activity instance,
 * and a new instance finds the same table again through the id saved in its Bundle. Tables are
 * dropped only when the owning activity finishes.
 */
package ir.quavilin.state;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.UUID;

import ir.quavilin.state.api.DataStore;

/**
 * A data store which keeps data per lifetime of an activity. That is, data
 * will be kept if the activity is recreated and will be removed when it
 * finishes.
 */
public class UuidDataStore implements DataStore {

    /**
     * Maps each id to its own key-value table and is shared by every store in the process.
     */
    private static final HashMap<String, HashMap<Object, Object>> dataByUuid = new HashMap<>();

    private HashMap<Object, Object> values;
    private String uuid;

    public UuidDataStore(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            uuid = savedInstanceState.getString("DataActivity_uuid");
        }
    }

    /**
     * The id and table are created lazily on the first put, get or remove. A fresh activity gets a
     * random UUID here; after recreation, the id restored from the Bundle finds the existing
     * table.
     */
    private HashMap<Object, Object> getValues() {
        if (values != null) return values;

        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }

        values = dataByUuid.get(uuid);
        if (values == null) {
            values = new HashMap<>();
            dataByUuid.put(uuid, values);
        }

        return values;
    }

    public void saveState(Bundle outState) {
        // If no access has happened yet, uuid is still null and null is saved, so the next
        // instance gets a new id.
        outState.putString("DataActivity_uuid", uuid);
    }

    /**
     * Only a finishing activity drops its table; on a configuration change the entry stays for the
     * next instance. With no id or no table, there is nothing to drop.
     */
    public void clearIfFinishing(Activity activity) {
        if (values == null) values = dataByUuid.get(uuid);
        if (values == null) return;

        if (activity.isFinishing()) {
            dataByUuid.remove(uuid);
            values.clear();
        }
    }

    @Override
    public void put(String key, Object value) {
        getValues().put(key, value);
    }

    @Override
    public Object get(String key) {
        return getValues().get(key);
    }

    @Override
    public void remove(String key) {
        getValues().remove(key);
    }
}
