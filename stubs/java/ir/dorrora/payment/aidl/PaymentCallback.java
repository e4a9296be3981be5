// Stand-in for the SEP mobile payment app (ir.dorrora.mobilepayment), whose parts no registry serves.
// The AIDL callback through which the payment service answers a request (the Java form of the
// AIDL interface, for callers in this process).
package ir.dorrora.payment.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface PaymentCallback extends IInterface {

    /**
     * Keys: result_code, result_message, user_ref_num, merchant_ref_num, additional_data.
     */
    void onResult(Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements PaymentCallback {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
