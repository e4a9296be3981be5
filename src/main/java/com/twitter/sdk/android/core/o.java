/*
 * Builds one object b from an x client and a g factory, and hands out service interfaces through
 * a(Class), making each class's instance once per o and keeping it in map a. The public
 * constructors differ only in how the x client is obtained from t.a(), one of them using a session
 * v.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;
import com.twitter.sdk.android.core.services.FavoriteService;
import com.twitter.sdk.android.core.services.MediaService;
import com.twitter.sdk.android.core.services.StatusesService;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.x;

public class o {
    final ConcurrentHashMap<Class, Object> a = f();
    final retrofit2.m b;

    public o() {
        this(com.twitter.sdk.android.core.internal.a.e.a(t.a().g()), new com.twitter.sdk.android.core.internal.g());
    }

    public o(v session) {
        this(com.twitter.sdk.android.core.internal.a.e.a(session, t.a().c()), new com.twitter.sdk.android.core.internal.g());
    }

    o(x httpClient, com.twitter.sdk.android.core.internal.g retrofitFactory) {
        this.b = a(httpClient, retrofitFactory);
    }

    private retrofit2.m a(x httpClient, com.twitter.sdk.android.core.internal.g retrofitFactory) {
        // Besides the client and the factory's a() result, the build gets a value made from e(),
        // which registers two models objects and a models.d for models.c.
        return new retrofit2.m.a_2().a(httpClient).a(retrofitFactory.a()).a(retrofit2.a.a.a_2.a(e())).a();
    }

    private com.google.gson.e e() {
        return new com.google.gson.f().a(new com.twitter.sdk.android.core.models.k())
                .a(new com.twitter.sdk.android.core.models.l())
                .a(com.twitter.sdk.android.core.models.c.class, new com.twitter.sdk.android.core.models.d()).b();
    }

    private ConcurrentHashMap f() {
        return new ConcurrentHashMap();
    }

    public AccountService a() {
        return a(AccountService.class);
    }

    public FavoriteService b() {
        return a(FavoriteService.class);
    }

    public StatusesService c() {
        return a(StatusesService.class);
    }

    public MediaService d() {
        return a(MediaService.class);
    }

    /**
     * Two threads may both call b.a for one class, but putIfAbsent keeps the first result and get
     * returns it, so all callers share one instance.
     */
    protected <T> T a(Class<T> serviceClass) {
        if (!this.a.containsKey(serviceClass)) {
            this.a.putIfAbsent(serviceClass, this.b.a(serviceClass));
        }
        return (T) this.a.get(serviceClass);
    }
}
