/*
 * Keeps int values in a process-wide static map keyed by string, and a holder id that survives
 * saved instance state in a Bundle. getOrCreateHolderId reads the id back from the Bundle or makes
 * a new random UUID, and putHolderId writes it into outState. The map lives only in memory, so its
 * values are gone after the process ends even though the id comes back from the Bundle.
 */
package ir.quavilin.smarttabs;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TabStateStore {
    /**
     * A single static map shared by every caller, with no synchronization.
     */
    private static Map<String, Integer> values = new HashMap<>();

    public static String getOrCreateHolderId(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("argCurrentTabHolderId")) {
            return savedInstanceState.getString("argCurrentTabHolderId");
        } else {
            return UUID.randomUUID().toString();
        }
    }

    public static void putHolderId(Bundle outState, String key) {
        if (outState == null) return;
        outState.putString("argCurrentTabHolderId", key);
    }

    public static void removeValue(String key) {
        values.remove(key);
    }

    public static int getValue(String key) {
        return getValue(key, 0);
    }

    public static int getValue(String key, int defaultValue) {
        // A missing key yields defaultValue, which the one-argument form sets to 0.
        return values.containsKey(key) ? values.get(key) : defaultValue;
    }

    public static void putValue(String key, int position) {
        values.put(key, position);
    }
}
