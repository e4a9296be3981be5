package ir.quavilin.state.api;

/**
 * A mark for data store
 *
 */
public interface DataStoreHost extends DataStore {
}
