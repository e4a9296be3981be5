/*
 * Fetches a Fragment's arguments or an Intent's extras and fails fast with a RuntimeException
 * naming the first missing required key. getOrCreateArguments instead attaches an empty Bundle
 * when none exists, so callers can write into it.
 */
package ir.quavilin.smartutil;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ArgumentUtils {
    public static Bundle getOrCreateArguments(Fragment fragment) {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            // Attached to the fragment so later getArguments calls return this same Bundle.
            fragment.setArguments(arguments);
        }
        return arguments;
    }
    /**
     * Keys are checked in the order given, and the first missing one throws. With no keys passed,
     * the extras are returned as they are, or an empty Bundle when there are none.
     */
    public static Bundle requireExtras(Intent intent, String... arguments) {
        if (intent == null) throw new RuntimeException("intent mustn't be null");
        Bundle extras = intent.getExtras();
        // With no extras at all an empty Bundle is used, so any required key fails the check below.
        if (extras == null) {
            extras = new Bundle();
        }
        for (String required : arguments) {
            if (!extras.containsKey(required)) {
                throw new RuntimeException("intent doesn't contain '" + required + "' argument");
            }
        }
        return extras;
    }

    public static Bundle requireArguments(Fragment fragment, String... arguments) {
        Bundle extras = fragment.getArguments();
        // Unlike requireExtras, a fragment without any Bundle throws even when no keys are
        // required.
        if (extras == null) {
            throw new RuntimeException("fragment's has no arguments");
        }
        for (String required : arguments) {
            if (!extras.containsKey(required)) {
                throw new RuntimeException("fragment doesn't contain '" + required + "' argument");
            }
        }
        return extras;
    }

}
