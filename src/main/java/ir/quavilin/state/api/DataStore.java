/*
 * A minimal string-keyed store of arbitrary objects, with put, get and remove.
 */
package ir.quavilin.state.api;

public interface DataStore {

    void put(String key, Object value);

    void remove(String key);

    Object get(String key);
}
