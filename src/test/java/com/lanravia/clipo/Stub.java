package com.lanravia.clipo;

import com.lanravia.fivemin.util.AccessTokenManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The servers' stand-in's controls over HTTP (the sandbox has its own copy of the stand-in's classes), and the account
 * a test starts from, made through the stand-in for the app's session.
 */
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

    /** Signs this number in on the login API (with the code the stand-in "sent" it) for the app's session; the new token. */
    public static String signIn(String number) {
        String flow = find("\"flow-id\":\"(\\w+)\"", request("https://ws2.media.example/v2/coffin/login",
                "user-id=" + number + "&user-type=1"));
        request("https://ws2.media.example/v2/coffin/otp/initiate", "flow-id=" + flow);
        String code = find("(\\d{5})", control("sms?to=" + number));
        return find("\"result\":\"(\\w+)\"", request("https://ws2.media.example/v2/coffin/otp/verify",
                "flow-id=" + flow + "&otp-code=" + code));
    }

    /** Makes the signed-in account a Clipo Plus member through a gateway purchase, with the stand-in set to take money. */
    public static void member() {
        control("paid?on=1");
        try {
            request("http://api.videoservice.example/v2/purchase?plan=weekly&gateway=card", null);
        } finally {
            control("paid?on=0");
        }
    }

    /** A request with the app's access token, once its device is registered; a form makes it a post. */
    private static String request(String url, String form) {
        Idle.untilRegistered();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestProperty("Access-Token", AccessTokenManager.getCurrentToken());
            if (form != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String find(String regex, String in) {
        Matcher m = Pattern.compile(regex).matcher(in);
        if (!m.find())
            throw new AssertionError(regex + " not in " + in);
        return m.group(1);
    }
}
