// Stand-in for the SEP mobile payment app (ir.dorrora.mobilepayment), whose parts no registry serves.
package ir.dorrora.mobilepayment.binder.util;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("SepPayment", String.valueOf(message));
    }
}
