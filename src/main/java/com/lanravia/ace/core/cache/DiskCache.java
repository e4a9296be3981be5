package com.lanravia.ace.core.cache;

import com.android.volley.Cache;

import ir.quavilin.smartutil.StorageUtils;

import java.io.File;
import java.util.Map;

/**
 * Adapts the storage disk cache to Volley's Cache interface. Volley's Cache.Entry is not
 * Serializable, so an entry is stored as an array of its fields and built again on read.
 */
public class DiskCache extends ir.quavilin.smartutil.DiskCache implements Cache {


    public DiskCache(File cacheDir) {
        super(cacheDir);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Cache.Entry get(String s) {
        // The casts rely on only entries stored by put being under these keys.
        Object[] fields = readObject(s);
        if (fields == null)
            return null;
        Cache.Entry entry = new Cache.Entry();
        entry.data = (byte[]) fields[0];
        entry.etag = (String) fields[1];
        entry.serverDate = (Long) fields[2];
        entry.lastModified = (Long) fields[3];
        entry.ttl = (Long) fields[4];
        entry.softTtl = (Long) fields[5];
        entry.responseHeaders = (Map<String, String>) fields[6];
        return entry;
    }

    @Override
    public void put(String s, Cache.Entry entry) {
        put(s, new Object[]{entry.data, entry.etag, entry.serverDate, entry.lastModified,
                entry.ttl, entry.softTtl, entry.responseHeaders});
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
