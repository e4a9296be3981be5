// Stand-in for the SEP mobile payment app (ir.dorrora.mobilepayment), whose parts no registry serves.
// The AIDL interface of the payment service that SepPaymentService binds (the Java form of the
// AIDL interface, for callers in this process).
package ir.dorrora.payment.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface PaymentService extends IInterface {

    /**
     * request keys: merchant_id, user_msisdn, additional_data, payment_params. The answer comes
     * through callback.onResult.
     */
    void pay(Bundle request, PaymentCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements PaymentService {
        private static final String DESCRIPTOR = "ir.dorrora.payment.aidl.PaymentService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PaymentService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof PaymentService ? (PaymentService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
