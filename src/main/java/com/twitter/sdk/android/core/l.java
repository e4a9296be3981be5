/*
 * Holds a required token a and a long id b, returned by a() and b(), with equality and hashing
 * over both values.
 */
package com.twitter.sdk.android.core;

public class l<T extends a_2> {
    @com.google.gson.a.c(a = "auth_token")
    private final T a;
    @com.google.gson.a.c(a = "id")
    private final long b;

    public l(T authToken, long id) {
        if (authToken == null) {
            throw new IllegalArgumentException("AuthToken must not be null.");
        }
        this.a = authToken;
        this.b = id;
    }

    public T a() {
        return this.a;
    }

    public long b() {
        return this.b;
    }

    @Override
    public boolean equals(Object o) {
        boolean z = true;
        if (this == o) {
            return true;
        }
        // Comparing exact classes means an l never equals an instance of a subclass such as e or
        // v, even with the same token and id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        l session = (l) o;
        if (this.b != session.b) {
            return false;
        }
        if (this.a != null) {
            z = this.a.equals(session.a);
        } else if (session.a != null) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        int result = (this.a != null ? this.a.hashCode() : 0) * 31;
        // The 64-bit id is folded to an int by XOR of its high and low halves, then added to 31
        // times the token hash.
        return result + (int) (this.b ^ (this.b >>> 32));
    }
}
