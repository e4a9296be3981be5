package com.lanravia.clipo.video;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.lanravia.fivemin.util.AccessTokenManager;

/**
 * Signs a number in through the login API's text-message flow (as the coffin screens do) and
 * returns the new access token.
 */
final class SignIn {

    static String as(String number) throws Exception {
        String check = post("login", "user-id=" + number + "&user-type=1");
        String flow = find(check, "\"flow-id\":\"(\\d+)\"");
        post("otp/initiate", "flow-id=" + flow);
        String code = find(get("http://ws2.media.example/_stub/sms?to=" + number), "(\\d{5})");
        return find(post("otp/verify", "flow-id=" + flow + "&otp-code=" + code), "\"result\":\"(\\w+)\"");
    }

    private static String post(String step, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://ws2.media.example/v2/coffin/" + step).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("access-token", AccessTokenManager.getCurrentToken());
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        if (!m.find())
            throw new AssertionError(regex + " not in " + text);
        return m.group(1);
    }
}
