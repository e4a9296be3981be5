/*
 * Extends l with a q token, the user id as id and a user name, adding the name to equality and
 * hashing; nested a_2 converts v to a string and back with the same empty-string and null rules as
 * e.a_2.
 */
package com.twitter.sdk.android.core;

import android.text.TextUtils;

public class v extends l<q> {
    @com.google.gson.a.c(a = "user_name")
    private final String a;

    public v(q authToken, long userId, String userName) {
        super(authToken, userId);
        this.a = userName;
    }

    @Override
    public boolean equals(Object o) {
        boolean z = true;
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // super.equals checks the token and id, so two v are equal only when token, id and name
        // all match, with two null names counting as equal.
        if (!super.equals(o)) {
            return false;
        }
        v session = (v) o;
        if (this.a != null) {
            z = this.a.equals(session.a);
        } else if (session.a != null) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // Example: a parent hash h and a null name give h * 31; a non-null name adds its own hash
        // to that.
        return super.hashCode() * 31 + (this.a != null ? this.a.hashCode() : 0);
    }

    static class a_2 implements com.twitter.sdk.android.core.internal.b.d {
        /**
         * Unlike e.a_2, this converter is created with no registration for the token class.
         */
        private final com.google.gson.e a = new com.google.gson.e();

        a_2() {
        }

        @Override
        public String a(Object obj) {
            return a((v) obj);
        }

        @Override
        public Object b(String str) {
            return a(str);
        }

        public String a(v session) {
            // Null input or a failure gives an empty string; on failure n.f().a gets only the
            // exception message.
            if (session == null || session.a() == null) {
                return "";
            }
            try {
                return this.a.b(session);
            } catch (Exception ex) {
                n.f().a("Twitter", ex.getMessage());
                return "";
            }
        }

        public v a(String str) {
            // An empty or null string, or a failure while reading, gives null.
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            try {
                return this.a.a(str, v.class);
            } catch (Exception ex) {
                n.f().a("Twitter", ex.getMessage());
                return null;
            }
        }
    }
}
