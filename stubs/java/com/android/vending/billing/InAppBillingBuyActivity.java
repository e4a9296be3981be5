// Stand-in for a store app's purchase screen (the target of the BUY_INTENT that
// IInAppBillingService hands out), which no registry serves. Nothing can be bought here: the
// screen closes at once as cancelled by the user (RESULT_CANCELED, RESPONSE_CODE 1).
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class InAppBillingBuyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("RESPONSE_CODE", InAppBillingService.RESULT_USER_CANCELED);
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
