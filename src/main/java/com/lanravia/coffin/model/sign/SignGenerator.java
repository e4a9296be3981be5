package com.lanravia.coffin.model.sign;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a vendor call: HMAC-SHA256 with the flow's key over the JSON body, the ticket (empty when
 * there is none) and the stan, in that order, as lower-case hex.
 */
public class SignGenerator {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String key;

    public SignGenerator(String key) {
        this.key = key;
    }

    public String sign(String json, String ticket, String stan) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA256"));
            mac.update(json.getBytes(UTF_8));
            if (ticket != null) {
                mac.update(ticket.getBytes(UTF_8));
            }
            byte[] digest = mac.doFinal(stan.getBytes(UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
