// Stand-in for the SEP mobile payment app (ir.dorrora.mobilepayment), whose parts no registry serves.
// The bound payment service. It checks each request with PaymentRequestValidator and, for a valid
// one, answers that the payment was not made: nothing is ever paid here.
package ir.dorrora.mobilepayment.binder;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import ir.dorrora.mobilepayment.binder.device.DeviceInfo;
import ir.dorrora.mobilepayment.binder.util.Logger;
import ir.dorrora.mobilepayment.binder.util.PaymentRequestValidator;
import ir.dorrora.payment.aidl.PaymentCallback;
import ir.dorrora.payment.aidl.PaymentService;

public class SepPaymentService extends Service {
    /**
     * "0" would mean paid; any other code means the payment was not made.
     */
    static final String NOT_PAID = "1";

    private static volatile SepPaymentService instance;

    private final PaymentService.Stub binder = new PaymentService.Stub() {
        @Override
        public void pay(Bundle request, PaymentCallback callback) throws RemoteException {
            if (!PaymentRequestValidator.validateRequest(request, callback)) {
                return;
            }
            Logger.log("payment request from " + DeviceInfo.getAppPackageName());
            Bundle response = new Bundle();
            response.putString("user_ref_num", "NA");
            response.putString("merchant_ref_num", "NA");
            response.putString("result_code", NOT_PAID);
            response.putString("result_message", "payment was not completed");
            response.putString("additional_data", request.getString("additional_data"));
            callback.onResult(response);
        }
    };

    public static SepPaymentService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
