package com.lanravia.nargeel.smartnotification.identifiers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hands out increasing ids, kept in the SharedPreferences file of the given name, so ids stay
 * unique across restarts.
 */
public class IdGenerator {
    private SharedPreferences preferences;

    public IdGenerator(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public synchronized int nextId() {
        int id = preferences.getInt("LAST_ID", 0) + 1;
        preferences.edit().putInt("LAST_ID", id).commit();
        return id;
    }
}
