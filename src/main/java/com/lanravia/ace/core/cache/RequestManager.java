/*
 * Builds a started Volley request queue on a shared disk cache, and an image loader on a shared
 * memory cache. The memory cache is sized once, when the class loads, from the app's memory class.
 * The disk cache is made on the first constructor call and reused by later instances. Each
 * instance creates and starts its own queue.
 */
package com.lanravia.ace.core.cache;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.lanravia.ace.core.AceApplication;

import ir.quavilin.smartutil.HashUtils;
import ir.quavilin.smartutil.StorageUtils;

import java.io.File;

public class RequestManager {

    private static DiskCache diskCache;

    private RequestQueue requestQueue;

    private ImageLoader imageLoader;

    /**
     * Set up when the class loads, so AceApplication's context must already exist by then.
     */
    private static MemoryCache memoryCache = new MemoryCache(getCacheSize(AceApplication.getContext()));

    public RequestManager(Context context) {
        requestQueue = createRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, memoryCache);
    }

    public static MemoryCache getMemoryCache() {
        return memoryCache;
    }

    // a fifth of the app's memory class, in bytes
    @TargetApi(11)
    static int getCacheSize(Context ctx) {
        final ActivityManager activityManager = (ActivityManager) ctx.getSystemService(
                Context.ACTIVITY_SERVICE);

        boolean largeHeap = (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;

        final int memoryClass = activityManager.getMemoryClass();
        int mb = 1024 * 1024;

        // The large memory class is used only when the manifest asks for a large heap and the API
        // level is 11 or higher. Example: a memory class of 64 with no large heap gives 64 *
        // 1048576 / 5 = 13421772 bytes.
        int size = largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
                activityManager.getLargeMemoryClass() :
                memoryClass;

        return (size * mb / 5);
    }

    /**
     * The first call fixes the directory; later calls return the same instance whatever context
     * they pass.
     */
    private static Cache createDiskCache(Context ctx) {

        // get cache dir
        if (diskCache == null) {
            File cacheDir = StorageUtils.getCacheSubdir(ctx,
                    HashUtils.md5("ImageCache"));
            diskCache = new DiskCache(cacheDir);
        }
        return diskCache;
    }

    private RequestQueue createRequestQueue(Context ctx) {
        RequestQueue requestQueue;
        // Create a request queue
        requestQueue = new RequestQueue(createDiskCache(ctx),
                new BasicNetwork(new HurlStack()));
        // Starts the queue's cache and network dispatcher threads; requests added to a queue that
        // has not been started are not processed.
        requestQueue.start();
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void cancelRequests(String tag) {
        getRequestQueue().cancelAll((tag));
    }

    /**
     * Does the same as cancelRequests: both cancel every request in this queue tagged with the
     * given tag.
     */
    public void stopRequests(String tag) {
        getRequestQueue().cancelAll(tag);
    }
}
