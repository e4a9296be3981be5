/*
 * Provides lazily loaded, Gson-serializable data kept under a name. Each StaticDataSource subclass
 * supplies the name, type, Gson and default. getData calls load, which tries the process-wide map
 * keyed by name, then a Base64-encoded JSON string stored under that name in the "StaticData"
 * shared preferences, and otherwise the default. Only instances read from preferences go into the
 * shared map; a default stays in its own source.
 */
package ir.quavilin.smartutil.prefix;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public abstract class StaticData {

    public static abstract class StaticDataSource {
        /**
         * Null means not yet loaded, which isLoaded reports.
         */
        private StaticData cachedData;

        public boolean isLoaded() {
            return cachedData != null;
        }

        /**
         * Not synchronized itself, so load rechecks isLoaded under the class lock before doing any
         * work.
         */
        public StaticData getData(Context context) {
            if (cachedData == null)
                load(context, this);
            return cachedData;
        }

        public void setData(StaticData data) {
            cachedData = data;
        }

        public void loadDefault() {
            cachedData = createDefault();
        }

        public abstract StaticData createDefault();

        public abstract Class<? extends StaticData> getType();

        public abstract Gson getGson();

        public abstract String getName();
    }

    /**
     * Keyed by getName, so two sources with the same name share one instance.
     */
    private static Map<String, StaticData> cache = new HashMap<>();

    /**
     * On a cache miss, setData stores null, leaving the source unloaded so the preferences read
     * follows.
     */
    private static synchronized void load(Context context, StaticDataSource source) {
        if (source.isLoaded()) return;

        //first try to load from memory!
        source.setData(cache.get(source.getName()));
        if (source.isLoaded())
            return;

        //try to read from shared preferences!
        StaticData instance = StaticDataReader.read(context, source.getName(), source.getGson(), source.getType());

        // Null here covers both a missing preference and a string that failed to decode or parse.
        if (instance != null) {
            source.setData(instance);
            cache.put(source.getName(), instance);
            return;
        }

        //load default value!
        source.loadDefault();
    }

    private static class StaticDataReader {
        /**
         * Any failure, including malformed Base64 or JSON, yields null, and load then falls back
         * to the default.
         */
        public static <T extends StaticData> T read(Context context, String name, Gson gson, Class<T> type) {
            //get from preference
            String stored = getPreferences(context).getString(name, null);
            try {
                return gson.fromJson(decode(stored), type);
            } catch (Exception e) {
                return null;
            }
        }

        private static SharedPreferences getPreferences(Context context) {
            // Mode 0 is Context.MODE_PRIVATE.
            return context.getSharedPreferences("StaticData", 0);
        }

        private static String decode(String string) {
            if (string == null) return null;
            byte[] decoded = Base64.decode(string, Base64.DEFAULT);
            // Uses the platform default charset, which is UTF-8 on Android.
            return new String(decoded);
        }
    }
}
