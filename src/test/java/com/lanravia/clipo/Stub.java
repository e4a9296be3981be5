package com.lanravia.clipo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The servers' stand-in's controls over HTTP (the sandbox has its own copy of the stand-in's classes). */
public final class Stub {

    private Stub() {
    }

    /** Sets a control, or reads one ("" when the stand-in has nothing to give). */
    public static String control(String pathAndQuery) {
        try {
            URL url = new URL("http://127.0.0.1:" + Integer.getInteger("stub.port") + "/_stub/" + pathAndQuery);
            HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            if (c.getResponseCode() >= 400) {
                return "";
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
