/*
 * e is a session holding an oauth a_2 token with the id fixed at 0; nested a_2 turns such sessions
 * into strings and back through a converter built with b registered for that token class.
 */
package com.twitter.sdk.android.core;

import android.text.TextUtils;

public class e extends l<com.twitter.sdk.android.core.internal.oauth.a_2> {
    public e(com.twitter.sdk.android.core.internal.oauth.a_2 authToken) {
        super(authToken, 0L);
    }

    public static class a_2 implements com.twitter.sdk.android.core.internal.b.d {
        private final com.google.gson.e a;

        public a_2() {
            this.a = new com.google.gson.f().a(com.twitter.sdk.android.core.internal.oauth.a_2.class, new b()).b();
        }

        @Override
        public String a(Object obj) {
            // The untyped overloads delegate to the typed ones, so an argument that is not an e
            // fails the cast.
            return a((e) obj);
        }

        @Override
        public Object b(String str) {
            return a(str);
        }

        public String a(e session) {
            // A null session or token gives an empty string, and a failure gives one too after
            // n.f().a gets the message; reading mirrors this with null.
            if (session == null || session.a() == null) {
                return "";
            }
            try {
                return this.a.b(session);
            } catch (Exception ex) {
                n.f().a("Twitter", "Failed to serialize session " + ex.getMessage());
                return "";
            }
        }

        public e a(String str) {
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            try {
                return this.a.a(str, e.class);
            } catch (Exception ex) {
                n.f().a("Twitter", "Failed to deserialize session " + ex.getMessage());
                return null;
            }
        }
    }
}
