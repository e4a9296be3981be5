/*
 * An activity that delegates put, get and remove to a UuidDataStore. It passes the saved state in,
 * so a recreated activity reconnects to the same stored values, and it writes the store's id into
 * outgoing state. When the activity is destroyed while finishing, the stored values are dropped.
 */
package ir.quavilin.state;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ir.quavilin.state.api.DataStore;

/**
 * An activity which keeps a data store that survives its recreation.
 */
public class DataActivity extends AppCompatActivity implements DataStore {

    private UuidDataStore store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The store is created before super.onCreate, so fragments restored during that call can
        // already reach it through this activity.
        store = new UuidDataStore(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void put(String key, Object value) {
        store.put(key, value);
    }

    @Override
    public Object get(String key) {
        return store.get(key);
    }

    @Override
    public void remove(String key) {
        store.remove(key);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        store.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        store.clearIfFinishing(this);
    }
}
