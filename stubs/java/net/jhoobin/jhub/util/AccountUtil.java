// Stand-in for the Charkhoneh (Jhoobin) store SDK (net.jhoobin.jhub), which no registry serves.
// The store account lives in the store app; without one here there is never a stored account, so
// removing it leaves nothing behind.
package net.jhoobin.jhub.util;

public class AccountUtil {

    private AccountUtil() {
    }

    public static void removeAccount() {
        // No store account is kept by the stand-in.
    }
}
