/*
 * Maps each supported provider to its handler and to a numeric id. Intent creation and result
 * handling are forwarded to that handler, and exceptions thrown while handling a result become
 * error callbacks.
 */
package com.lanravia.coffin.mvp.flow.auth;

import android.app.Activity;
import android.content.Intent;

import com.lanravia.coffin.mvp.flow.auth.social.FacebookAuthProvider;
import com.lanravia.coffin.mvp.flow.auth.social.GoogleAuthProvider;
import com.lanravia.coffin.mvp.flow.auth.social.TwitterAuthProvider;

import java.util.Map;

public enum AuthType implements AuthHandler {
    GOOGLE(new GoogleAuthProvider()),
    FACEBOOK(new FacebookAuthProvider()),
    TWITTER(new TwitterAuthProvider());

    private final AuthHandler handler;

    AuthType(AuthHandler handler) {
        this.handler = handler;
    }

    /**
     * Inverse of getId; any id outside 1 to 3 throws IllegalArgumentException.
     */
    public static AuthType fromId(int id) {
        switch (id) {
            case 1:
                return GOOGLE;
            case 2:
                return FACEBOOK;
            case 3:
                return TWITTER;
            default:
                throw new IllegalArgumentException("bad auth type: " + id);
        }
    }

    public int getId() {
        // Ids start at 1 and follow declaration order. For example, FACEBOOK has ordinal 1 and id
        // 2, and fromId(2) maps back to it, so reordering the constants changes the ids.
        return ordinal() + 1;
    }

    @Override
    public Intent createIntent(Activity activity, Map<String, String> payload) {
        return handler.createIntent(activity, payload);
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data, AuthResultListener listener) {
        // Exceptions thrown during the handler call, including ones from listener calls made
        // inside it, go to onError instead of reaching the caller.
        try {
            handler.handleResult(requestCode, resultCode, data, listener);
        } catch (Exception e) {
            listener.onError(e);
        }
    }
}
