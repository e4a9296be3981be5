/*
 * Purchase screen that closes itself on the first SubscribeEvent reporting a subscription. If it
 * finishes any other way, it posts an unsubscribed event once.
 */
package com.lanravia.fivemin.operation.purchase2;

import android.content.Context;
import android.content.Intent;

import com.lanravia.ace.core.model.Target;
import com.lanravia.fivemin.activity.FiveMinTargetActivity;
import com.lanravia.fivemin.model.SubscriptionGateway;

public class PurchaseActivity extends FiveMinTargetActivity {

    /**
     * Set by whichever path ends the screen first. An unsubscribed event is therefore posted at
     * most once, and never after a subscribed one.
     */
    private boolean finished;

    public static Intent newIntent(Context context, Target target) {
        return createIntent(context, PurchaseActivity.class, target, true);
    }

    public void onEvent(SubscriptionGateway.SubscribeEvent event) {
        if (!finished) {
            // Events that report no subscription are ignored and leave the screen open.
            if (event.isSubscribed()) {
                finished = true;
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (!finished) {
            finished = true;
            SubscriptionGateway.SubscribeEvent.postUnsubscribed();
        }
    }


}
