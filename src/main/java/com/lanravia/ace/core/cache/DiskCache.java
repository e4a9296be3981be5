package com.lanravia.ace.core.cache;

import com.android.volley.Cache;

import ir.quavilin.smartutil.StorageUtils;

import java.io.File;

/**
 * Adapts the storage disk cache to Volley's Cache interface. Entries are stored as plain objects
 * and cast back on read.
 */
public class DiskCache extends ir.quavilin.smartutil.DiskCache implements Cache {


    public DiskCache(File cacheDir) {
        super(cacheDir);
    }

    @Override
    public Cache.Entry get(String s) {
        // The cast relies on only Cache.Entry values being put under these keys.
        return (Cache.Entry) get4(s);
    }

    @Override
    public void put(String s, Cache.Entry entry) {
        put(s, (Object) entry);
    }

    // removes the whole cache directory
    @Override
    public void clear() {
        StorageUtils.deleteDir(directory);
    }

    @Override
    public void initialize() {

    }

    @Override
    public void remove(String key) {

    }

    /**
     * Marks the entry as needing a refresh; with fullExpire it must also not be used any more.
     */
    @Override
    public void invalidate(String key, boolean fullExpire) {
        Cache.Entry entry = get(key);
        if (entry != null) {
            entry.softTtl = 0;
            if (fullExpire)
                entry.ttl = 0;
            put(key, entry);
        }
    }
}
