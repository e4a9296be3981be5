/*
 * String helpers: md5 returns the lowercase hex MD5 of the string's bytes in the platform default
 * charset, and base64Encode returns Android Base64 with DEFAULT flags.
 */
package ir.quavilin.smartutil;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    public static String md5(final String TAG) {
        String toReturn = TAG;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(TAG.getBytes());
            toReturn = toHex(digest.digest());
        } catch (NoSuchAlgorithmException ignore) {}
        return toReturn;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder buffer = new StringBuilder();
        for (byte aByte : bytes) {
            // Adding 0x100 forces three hex digits, and the first is dropped to keep a leading
            // zero; byte 0x0a becomes 0x10a, "10a", then "0a".
            buffer.append(Integer.toString((aByte & 0xff) + 0x100, 16).substring(1));
        }
        return buffer.toString();
    }


    public static String base64Encode(String string) {
        // Null and empty strings are returned unchanged.
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        // DEFAULT flags break the output into lines of 76 characters and end it with a newline.
        return new String(Base64.encode(string.getBytes(), Base64.DEFAULT));
    }
}
