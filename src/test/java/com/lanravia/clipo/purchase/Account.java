package com.lanravia.clipo.purchase;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanravia.clipo.Idle;
import com.lanravia.clipo.Stub;
import com.lanravia.fivemin.util.AccessTokenManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The account a test starts from, made through the servers' stand-in for the app's session: signed in, its membership
 * ended elsewhere, and the stand-in's paid switch.
 */
final class Account {

    private static final String COFFIN = "https://ws2.media.example/v2/coffin/";

    private Account() {
    }

    static void logIn(String number) {
        AccessTokenManager.getInstance().saveToken(Stub.signIn(number));
    }

    /** Ends the membership behind the app's back, as another device of the same account would. */
    static void unsubscribeElsewhere() throws Exception {
        read("http://ws2.service.example/v2/coffin/unsubscribe");
    }

    /** What Coffin hands back when a member subscribes: the check offers a flow that ends at once, with a token. */
    static String memberAnswer() throws Exception {
        return firstFlow(read(COFFIN + "subscribe?user-id=9121234567&user-type=1")).get("app_response").getAsString();
    }

    /** Whether the stand-in takes money; a test that sets it puts it back. */
    static void paid(boolean on) {
        Stub.control("paid?on=" + (on ? 1 : 0));
    }

    private static JsonObject firstFlow(String check) {
        return new JsonParser().parse(check).getAsJsonObject().getAsJsonArray("flows").get(0).getAsJsonObject();
    }

    /** A request with the app's access token, once its device is registered; Coffin's steps are posts. */
    private static String read(String url) throws Exception {
        Idle.untilRegistered();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(url.startsWith(COFFIN) ? "POST" : "GET");
        c.setRequestProperty(url.startsWith(COFFIN) ? "access-token" : "Access-Token",
                AccessTokenManager.getInstance().getToken());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
