// Stand-in for the PEC (Parsian e-payment) MPL SDK (ir.pec.mpl.pecpayment), which no registry
// serves. The SDK's payment screen: here nothing can be paid, so it answers at once that the
// payment was not made (result code 2, a payment error) and returns the order id it was given.
package ir.pec.mpl.pecpayment.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentInitiator extends Activity {

    public static final int RESULT_PAYMENT_ERROR = 2;
    public static final int ERROR_TYPE_NOT_PAID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("errorType", ERROR_TYPE_NOT_PAID);
        data.putExtra("OrderID", getIntent().getIntExtra("OrderID", 0));
        setResult(RESULT_PAYMENT_ERROR, data);
        finish();
    }
}
