package com.lanravia.clipo.coffin;

import com.lanravia.clipo.Stub;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The servers' stand-in's controls over HTTP: the Robolectric sandbox loads its own copy of the stand-in's classes.
 */
final class StandIn {

    /** The sender of the stand-in's text messages (the flows' short_code). */
    static final String SENDER = "3000123";

    private StandIn() {
    }

    /** The last text message the stand-in sent to this number, or "". */
    static String lastSms(String number) {
        return Stub.control("sms?to=" + number);
    }

    /** A page as a browser gets it, through the proxy settings. */
    static String get(String address) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
