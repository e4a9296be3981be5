/*
 * Persists a chosen language code in the default shared preferences and builds contexts whose
 * resources use that language, with "en" when nothing has been saved.
 */
package com.lanravia.coffin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Stores the language in the default shared preferences.
     */
    public static void saveLanguage(Context context, String language) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply updates the in-memory preferences at once, so getSavedLanguage sees the value
        // immediately, while the write to disk happens asynchronously.
        sharedPreferences.edit().putString("coffin_language_key", language).apply();
    }

    /**
     * Returns a context using the locale of the saved language.
     */
    public static Context wrapContext(Context context) {
        String language = getSavedLanguage(context);
        return createLocalizedContext(context, language);
    }

    private static String getSavedLanguage(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString("coffin_language_key", "en");
    }

    private static Context createLocalizedContext(Context context, String language) {
        Locale locale = new Locale(language);
        Resources resources = context.getResources();
        // The configuration is copied so the passed context's resources keep their own locale;
        // only the returned context uses the new one.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
