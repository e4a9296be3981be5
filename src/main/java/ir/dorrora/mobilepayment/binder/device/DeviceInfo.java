/*
 * Collects device, app and environment details as plain strings, mostly joined with ";" or "|",
 * and falls back to "NA" or an empty string when a lookup cannot be made. Most methods take their
 * Android context from the SepPaymentService singleton, so they give real results only once that
 * instance exists. getNetworkInfo joins LocationInfo's MAC address and coordinates,
 * getEnvironmentFlags passes the service to EnvironmentChecker, and getSignatureHashes runs each
 * signing certificate through toHex. Nothing is kept between calls.
 */
package ir.dorrora.mobilepayment.binder.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import ir.dorrora.mobilepayment.binder.SepPaymentService;
import ir.dorrora.mobilepayment.binder.util.Identity;
import ir.dorrora.mobilepayment.binder.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfo {

    public static String getDeviceId() {
        return String.valueOf(Identity.getId());
    }

    // Colon-separated upper-case hex of the given bytes.
    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff", which is
            // cut to its last two characters "ff". A value of 10 gives "a", which is padded to
            // "0a". Each byte therefore yields exactly two characters, so {10, -1} becomes
            // "0A:FF".
            String x = Integer.toHexString(data[i]);
            int length = x.length();
            if (length == 1) {
                x = "0" + x;
            }
            if (length > 2) {
                x = x.substring(length - 2, length);
            }
            sb.append(x.toUpperCase());
            if (i < (data.length - 1)) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    public static String getAppVersionInfo() {
        String strVersionCode = "";
        String strBuild = "";
        try {
            // The version code comes from the installed package and the build part is a fixed 245,
            // so a result looks like "12;245".
            PackageInfo packageInfo = SepPaymentService.getInstance().getPackageManager().getPackageInfo(
                    SepPaymentService.getInstance().getPackageName(), 0);
            strVersionCode = String.valueOf(packageInfo.versionCode);
            strBuild = String.valueOf(245);
        } catch (PackageManager.NameNotFoundException ignored) {
            // This runs only when getPackageInfo fails before either value is set, so both parts
            // become "NA" and the result is "NA;NA".
            strVersionCode = TextUtils.isEmpty(strVersionCode) ? "NA" : strVersionCode;
            strBuild = TextUtils.isEmpty(strBuild) ? "NA" : strBuild;
        }
        return strVersionCode + ";" + strBuild;
    }

    public static String getNetworkInfo() {
        // The result is "mac;lat,lng", and both parts need the service instance, which is why its
        // absence gives plain "NA".
        if (SepPaymentService.getInstance() != null) {
            String coordinats = LocationInfo.getCoordinates();
            String macAddress = LocationInfo.getMacAddress2();
            return macAddress + ";" + coordinats;
        } else {
            return "NA";
        }
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(SepPaymentService.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID
        );
        return id;
    }

    public static String getBuildInfo() {
        // Thirteen Build fields are joined by "|" in a fixed order, so adding or reordering a
        // field shifts every later position in the string.
        return Build.MODEL + "|" + Build.BRAND + "|" + Build.VERSION.SDK_INT + "|" + Build.VERSION.CODENAME +
                "|" + Build.PRODUCT + "|" + Build.BOOTLOADER + "|" + Build.BOARD + "|" + Build.DEVICE +
                "|" + Build.FINGERPRINT + "|" + Build.ID + "|" + Build.HARDWARE + "|" + Build.TAGS +
                "|" + Build.MANUFACTURER;
    }

    public static String getTimestamp() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // "z" zone text is then trimmed: "GMT+03:30" becomes "+03:30", "EST" and "EDT" disappear
        // and leave no zone, and other abbreviations stay as they are.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.ENGLISH);
        String timeStamp = sdf.format(new Date()).replace("GMT", "").replace("EST", "").replace("EDT", "");
        return timeStamp;
    }

    // SHA1 fingerprints of the app's signing certificates, each followed by "|".
    public static String getSignatureHashes() {
        StringBuilder hash = new StringBuilder();
        // Each signer's certificate is parsed, re-encoded and hashed. On a null context or a
        // caught exception, whatever was built so far is returned, which may be empty or hold only
        // the earlier signers.
        try {
            PackageInfo info;
            Context c = SepPaymentService.getInstance();
            if (c != null && c.getPackageManager() != null) {
                info = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
                for (Signature signature : info.signatures) {
                    byte[] cert = signature.toByteArray();
                    InputStream input = new ByteArrayInputStream(cert);
                    CertificateFactory cf = CertificateFactory.getInstance("X509");
                    X509Certificate certificate = (X509Certificate) cf.generateCertificate(input);
                    String shaHash = toHex(MessageDigest.getInstance("SHA1").digest(certificate.getEncoded()));
                    hash.append(shaHash);
                    hash.append("|");
                }
            } else {
                Logger.log("context or packagemanager is null");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(e.getLocalizedMessage());
        } catch (CertificateException e) {
            Logger.log(e.getLocalizedMessage());
        } catch (NoSuchAlgorithmException e) {
            Logger.log(e.getLocalizedMessage());
        }
        return hash.toString();
    }

    public static String getAppPackageName() {
        // Returns "NA" when the service is missing, the name is empty, or any exception occurs.
        String packageName = "NA";
        try {
            if (SepPaymentService.getInstance() != null &&
                    !TextUtils.isEmpty(SepPaymentService.getInstance().getPackageName())) {
                packageName = SepPaymentService.getInstance().getPackageName();
            }
        } catch (Exception ignored) {
        }
        return packageName;
    }

    public static String getPaymentPackageName() {
        // Always returns this fixed SDK package, independent of the host app reported by
        // getAppPackageName.
        return "ir.dorrora.mobilepayment";
    }

    public static String getEnvironmentFlags() {
        return EnvironmentChecker.getDeviceFlags(SepPaymentService.getInstance());
    }

}
