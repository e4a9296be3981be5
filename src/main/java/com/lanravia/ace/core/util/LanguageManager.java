/*
 * Picks the app locale from a stored preference and applies it to a context's resources and to the
 * JVM default locale.
 */
package com.lanravia.ace.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.lanravia.ace.core.AceApplication;

import ir.quavilin.smartutil.Language;
import ir.quavilin.smartutil.StorageUtils;

import java.util.Locale;

public class LanguageManager {

    /**
     * Holds the cached choice; NONE means the preference has not been read yet.
     */
    private static Language language = Language.NONE;

    public static void applyLanguage(Context ctx) {
        Language language = getLanguage();
        setLanguage(ctx, language);
    }

    public static Language getLanguage() {
        if (language == Language.NONE) {
            SharedPreferences preferences = StorageUtils.getPrefs(AceApplication.getContext());
            // A true or absent preference gives Persian, and false gives English. The result is
            // cached in the static field, so a later change to the preference is not read again in
            // this process.
            if (preferences.getBoolean("LANGUAGE", true))
                language = Language.PERSIAN;
            else
                language = Language.ENGLISH;
        }
        return language;
    }

    public static void setLanguage(Context ctx, Language language) {
        if (language == Language.NONE)
            throw new RuntimeException("can't set the language to Language#NONE");
        Configuration config = ctx.getResources().getConfiguration();
        // The default locale is set as well, so later locale-dependent formatting, such as dates,
        // follows it.
        config.locale = new Locale(language.lang);
        Locale.setDefault(config.locale);
        ctx.getResources().updateConfiguration(config, null);
    }
}
