/*
 * Groups fixed integer constants under two nested classes, a_2 with two values and b with one.
 */
package com.twitter.sdk.android.core;

public final class j {

    public static final class a_2 {
        public static final int tw__spinner = 2131296951;
        public static final int tw__web_view = 2131296966;
    }

    public static final class b {
        public static final int tw__activity_oauth = 2131427543;
    }
}
