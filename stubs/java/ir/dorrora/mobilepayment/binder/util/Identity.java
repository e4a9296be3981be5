// Stand-in for the SEP mobile payment app (ir.dorrora.mobilepayment), whose parts no registry serves.
// The device's id in the payment app: a random number made once and kept in the service's
// preferences; 0 while no service is running.
package ir.dorrora.mobilepayment.binder.util;

import android.content.Context;
import android.content.SharedPreferences;

import ir.dorrora.mobilepayment.binder.SepPaymentService;

import java.security.SecureRandom;

public class Identity {
    public static synchronized long getId() {
        SepPaymentService service = SepPaymentService.getInstance();
        if (service == null) {
            return 0;
        }
        SharedPreferences preferences = service.getSharedPreferences("sep_identity", Context.MODE_PRIVATE);
        long id = preferences.getLong("id", 0);
        if (id == 0) {
            id = new SecureRandom().nextLong() & Long.MAX_VALUE;
            preferences.edit().putLong("id", id).apply();
        }
        return id;
    }
}
