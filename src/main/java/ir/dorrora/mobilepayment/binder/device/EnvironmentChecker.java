/*
 * Turns a series of environment checks into one flag string: rooted, emulator, debuggable, files
 * outside /data/data, debug signing certificate, missing accreditation permission, backup enabled,
 * and Google Play services absent. getDeviceFlags runs the checks in that fixed order against the
 * given context, except the Play services lookup, which goes through the SepPaymentService
 * singleton. When a lookup fails, each check logs or ignores the error and returns its own
 * default, so a failure can either add a flag or leave it out. Nothing is cached, so every call
 * repeats all lookups.
 */
package ir.dorrora.mobilepayment.binder.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import ir.dorrora.mobilepayment.binder.SepPaymentService;
import ir.dorrora.mobilepayment.binder.util.DeviceChecks;
import ir.dorrora.mobilepayment.binder.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

class EnvironmentChecker {

    // Reads a static field of the host app's BuildConfig by reflection.
    private static Object getBuildConfigField(Context ctx, String fieldName) {
        try {
            // Resolves "<packageName>.BuildConfig", so the class is found only when the
            // application id matches the BuildConfig's Java package. A missing class or field
            // yields null.
            Class<?> clazz = Class.forName(ctx.getPackageName() + ".BuildConfig");
            Field field = clazz.getField(fieldName);
            return field.get(null);
        } catch (final ClassNotFoundException | NoSuchFieldException | IllegalAccessException ignored) {
            return null;
        }
    }

    // Builds a "|"-separated list of environment risk flags.
    public static String getDeviceFlags(Context ctx) {
        // Every flag except GP is followed by "|". A rooted device without Play services gives
        // "RT|GP", a device with only a debug signature gives "DS|", and no findings give an empty
        // string.
        StringBuilder flagBuilder = new StringBuilder();
        if (DeviceChecks.isRooted()) {
            flagBuilder.append("RT").append("|");
        }
        if (DeviceChecks.isEmulator(ctx)) {
            flagBuilder.append("EM").append("|");
        }
        if (isDebuggable(ctx)) {
            flagBuilder.append("DC").append("|");
        }
        if (isOutsideDataDir(ctx)) {
            flagBuilder.append("EP").append("|");
        }
        if (hasDebugSignature(ctx)) {
            flagBuilder.append("DS").append("|");
        }
        if (isNotAccredited(ctx)) {
            flagBuilder.append("PD").append("|");
        }
        if (hasSuspiciousTraits(ctx)) {
            flagBuilder.append("AB").append("|");
        }
        if (!isGmsInstalled()) {
            flagBuilder.append("GP");
        }

        return flagBuilder.toString();
    }

    private static boolean isDebugEnabled() {
        return false;
    }

    private static boolean isGmsInstalled() {
        boolean isGms = false;
        if (SepPaymentService.getInstance() != null) {
            PackageManager m = SepPaymentService.getInstance().getPackageManager();
            try {
                // A package found under this name counts as installed. A NameNotFoundException or
                // a missing service leaves the result false, which adds the GP flag.
                PackageInfo i = m.getPackageInfo("com.google.android.gms", 0);
                isGms = i.packageName.equals("com.google.android.gms");
            } catch (PackageManager.NameNotFoundException e) {
                Logger.log(e.getLocalizedMessage());
            }
        }
        return isGms;
    }

    private static boolean isDebuggable(Context ctx) {
        return isDebugEnabled() && hasDebugFlag(ctx);
    }

    private static boolean hasDebugFlag(Context ctx) {
        boolean debug = (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        try {
            // A null from getBuildConfigField makes the Boolean unboxing throw, and the catch then
            // falls back to the manifest's debuggable flag alone.
            return (Boolean) getBuildConfigField(ctx, "DEBUG") || debug;
        } catch (final Exception ignored) {
            return debug;
        }
    }

    private static String getFilesDirPath(Context context) {
        try {
            // The canonical form resolves symlinks and "..", so the prefix test in
            // isOutsideDataDir sees the real location. Any failure returns null.
            return context.getFilesDir().getCanonicalFile().getAbsoluteFile().getPath();
        } catch (final Exception ignored) {
            return null;
        }
    }

    private static boolean isOutsideDataDir(Context context) {
        String filesPath = getFilesDirPath(context);
        // A null or empty path counts as outside. For example, "/data/data/com.shop/files" passes,
        // while a path on another mount is flagged.
        return TextUtils.isEmpty(filesPath) || !filesPath.startsWith("/data/data");
    }

    /**
     * This is the subject name of the Android SDK's generated debug keystore certificate. The
     * comparison below matches names, not whole certificates.
     */
    private static final X500Principal DEBUG_CERT_PRINCIPAL =
            new X500Principal("CN=Android Debug,O=Android,C=US");

    private static boolean hasDebugSignature(Context ctx) {
        boolean hasDebugCert = false;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);

            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            // Stops at the first signer whose subject matches. A lookup or parse failure leaves
            // the result false, so no DS flag is added.
            for (Signature signature : packageInfo.signatures) {
                final byte[] signatureBytes = signature.toByteArray();
                InputStream input = new ByteArrayInputStream(signatureBytes);
                X509Certificate cert = (X509Certificate) certFactory.generateCertificate(input);

                hasDebugCert = cert.getSubjectX500Principal().equals(DEBUG_CERT_PRINCIPAL);
                if (hasDebugCert) {
                    break;
                }
            }
        } catch (final PackageManager.NameNotFoundException e) {
            Logger.log(e.getLocalizedMessage());
        } catch (final CertificateException e) {
            Logger.log(e.getLocalizedMessage());
        }

        return hasDebugCert;
    }

    private static boolean isNotAccredited(Context ctx) {
        // For package "com.shop", the app must hold the permission
        // "com.shop_SEP_ACCREDITED_MERCHANT"; any state other than granted sets PD.
        String tag =  ctx.getPackageName() + "_SEP_ACCREDITED_MERCHANT";
        return ContextCompat.checkSelfPermission(ctx, tag) != PackageManager.PERMISSION_GRANTED;
    }

    private static boolean hasSuspiciousTraits(Context ctx) {
        // Either the manifest's allowBackup flag or a declared backup agent class is enough to set
        // AB.
        return allowsBackup(ctx) || hasBackupAgent(ctx);
    }

    // Treated as allowing backup when the package info cannot be read.
    private static boolean allowsBackup(Context ctx) {
        boolean allowsBackup = true;

        try {
            ApplicationInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).applicationInfo;
            allowsBackup = (info.flags & ApplicationInfo.FLAG_ALLOW_BACKUP) != 0;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return allowsBackup;
    }

    private static boolean hasBackupAgent(Context ctx) {
        // A null or empty agent name means no backup agent is declared.
        return !TextUtils.isEmpty(ctx.getApplicationInfo().backupAgentName);
    }
}
