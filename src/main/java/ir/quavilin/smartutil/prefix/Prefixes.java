/*
 * Rewrites a service URL whose first segment is a short key, replacing that key with a base
 * address from a stored map. The map is a Gson-deserialized Prefixes instance that the private
 * provider loads through StaticData: first from the in-memory cache, then from shared preferences,
 * else an empty default. resolveUrl parses the URL and getPrefix looks up the key in the loaded
 * instance.
 */
package ir.quavilin.smartutil.prefix;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class Prefixes extends StaticData {

    /**
     * Holds the loaded instance, so getInstance loads only while nothing is cached.
     */
    private static StaticDataSource provider = new PrefixesProvider();

    /**
     * Gson writes the key "p" but also accepts "prefixes" when reading.
     */
    @SerializedName(value = "p", alternate = "prefixes")
    private HashMap<String, String> prefixes;

    /**
     * The default instance has a null map, so getPrefix returns null and resolveUrl leaves URLs
     * unchanged.
     */
    public static synchronized Prefixes getInstance(Context context) {
        return (Prefixes) provider.getData(context);
    }

    public static String resolveUrl(Context context, String serviceUrl) {
        if (TextUtils.isEmpty(serviceUrl))
            return serviceUrl;
        int seperation = serviceUrl.indexOf("/");
        if (seperation == -1)
            return serviceUrl;
        String prefix = serviceUrl.substring(0, seperation);
        // A leading slash drops only that slash, so "/users" becomes "users" without a lookup.
        if (prefix.length() == 0)
            return serviceUrl.substring(seperation + 1);
        else if (prefix.equals("http:") || prefix.equals("https:"))
            return serviceUrl;

        //to get correct service url, first get existing prefixes
        Prefixes prefixes = Prefixes.getInstance(context);
        // A key that is missing from a loaded map throws instead of returning null.
        prefix = prefixes.getPrefix(prefix);
        if (prefix == null)
            return serviceUrl;
        // The mapped value is joined without adding a separator, so it must end with "/" if one is
        // wanted.
        return prefix + serviceUrl.substring(seperation + 1);
    }

    private static class PrefixesProvider extends StaticDataSource {
        @Override
        public StaticData createDefault() {
            return new Prefixes();
        }

        @Override
        public Class<? extends StaticData> getType() {
            return Prefixes.class;
        }

        @Override
        public Gson getGson() {
            return new Gson();
        }

        @Override
        public String getName() {
            return "Prefixes";
        }
    }

    /**
     * Returns null only when no map was loaded; an absent or empty entry raises a
     * RuntimeException.
     */
    public String getPrefix(String key) {
        if (prefixes == null)
            return null;
        String name = prefixes.get(key);
        if (TextUtils.isEmpty(name))
            throw new RuntimeException("server address can't be null or empty (for now)");
        return name;
    }

}
