/*
 * Shows a purchase promotion for a target using TargetDialog's target message. promote opens it
 * through DialogAction2, and show builds it directly with a tag. Pressing the negative button or
 * cancelling the dialog posts an unsubscribed SubscribeEvent, which a PurchaseActivity waiting for
 * a subscription ignores.
 */
package com.lanravia.fivemin.operation.purchase2;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

import com.lanravia.ace.core.model.Target;
import com.lanravia.fivemin.dialog.DialogAction2;
import com.lanravia.fivemin.dialog.TargetDialog;
import com.lanravia.fivemin.model.SubscriptionGateway;

import ir.quavilin.smartloading.dialog.LoadingDialog;

public class PurchasePromoteDialog extends TargetDialog {

    public static void show(FragmentManager fragmentManager, Target target, String tag) {
        TargetDialog purchasePromoteDialog = new PurchasePromoteDialog();
        showTargetMessageWith(fragmentManager, purchasePromoteDialog, target, tag, "PurchasePromoteDialog");
    }

    @Override
    public void handleEvent(LoadingDialog.LoadingEvent event, boolean errorMode) {
        super.handleEvent(event, errorMode);
        switch (event.getEventType()) {
            // Only the negative button posts an event here; nothing is posted for the positive
            // one.
            case ON_CLICK_NEG:
                SubscriptionGateway.SubscribeEvent.postUnsubscribed();
                break;
        }
    }

    public static void promote(Target targetData, String tag) {
        DialogAction2.showPurchasePromote(targetData, tag);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or outside cancel is reported the same way as the negative button.
        SubscriptionGateway.SubscribeEvent.postUnsubscribed();
    }

}
