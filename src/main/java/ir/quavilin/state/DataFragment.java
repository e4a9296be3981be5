package ir.quavilin.state;

import android.content.Context;
import android.support.v4.app.Fragment;

import ir.quavilin.smartutil.TextProvider;
import ir.quavilin.state.api.DataStore;
import ir.quavilin.state.api.DataStoreHost;

/**
 * A host data fragment to retain data during activities's lifecycle.
 *
 */
public abstract class DataFragment extends Fragment implements DataStoreHost, TextProvider {

    private DataStore store;
    protected Context context;

    /**
     * The key to store data with. Should be unique among all data fragments in
     * data store.
     *
     * @return a unique key
     */
    public abstract String getKey();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.store = (DataStore) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clearDataUnlessRestored();
    }

    public Object getData() {
        return get(getKey());
    }

    public void setData(Object data) {
        put(getKey(), data);
    }

    @Override
    public Object get(String key) {
        return store.get(key);
    }

    @Override
    public void put(String key, Object value) {
        store.put(key, value);
    }

    public void clearData() {
        remove(getKey());
    }

    @Override
    public void remove(String key) {
        store.remove(key);
    }

    public void clearDataUnlessRestored() {
        if (!isStateSaved()) {
            clearData();
        }
    }

}
