/*
 * Document for a purchasable gateway with a background color and an optional confirmation message,
 * plus a click listener that runs the purchase through the default EventBus. On click the listener
 * registers itself, then either shows a confirmation dialog keyed by the offer's purchase URL or
 * starts the purchase at once. Dialog answers and request results come back as events that are
 * filtered by that same URL. A negative answer or a finished request takes the listener off the
 * bus, and a finished request is turned into a SubscriptionGateway.SubscribeEvent.
 */
package com.lanravia.fivemin.model;

import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.model.Document;
import com.lanravia.ace.core.model.Offer;
import com.lanravia.fivemin.dialog.DialogAction2;
import com.lanravia.fivemin.operation.purchase2.PurchaseMessageDialog.PurchaseMessageEvent;
import com.lanravia.fivemin.operation.purchase2.PurchaseLauncher;
import com.lanravia.fivemin.operation.request.RequestEvent;

import de.greenrobot.event.EventBus;

public class ConfirmDocument extends Document {
    @SerializedName("background_color")
    private String backgroundColor;

    @SerializedName("confirm_required")
    private boolean confirmRequired;

    @SerializedName("confirm_message")
    private String confirmMessage;

    public boolean isConfirmRequired() {
        return confirmRequired;
    }

    public String getConfirmMessage() {
        return confirmMessage;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Keeps the document it was built for and reads the offer from it again in every handler
     * rather than caching it.
     */
    public static class ConfirmClickListener implements View.OnClickListener {
        private ConfirmDocument document;

        public ConfirmClickListener(ConfirmDocument document) {
            this.document = document;
        }

        @Override
        public void onClick(View v) {
            final Offer offer = document.getOffer();
            // Without an offer there is no purchase URL to match events on, so the click does
            // nothing and nothing is registered.
            if (offer == null)
                return;

            // The listener stays registered until either a negative dialog answer or a
            // RequestEvent for this offer's purchase URL arrives.
            EventBus.getDefault().register(this);
            if (document.isConfirmRequired()) {
                DialogAction2.showPurchaseMessage(
                        document.getConfirmMessage(),
                        offer.getPurchaseUrl()
                );
            } else {
                purchase(document.getOffer());
            }
        }

        private void purchase(Offer offer) {
            PurchaseLauncher.requestPurchase(offer.getPurchaseUrl());
        }

        public void onEvent(PurchaseMessageEvent event) {
            Offer offer = document.getOffer();
            assert offer != null;
            // Every registered listener receives each PurchaseMessageEvent, so answers for other
            // purchase URLs are ignored; a positive answer keeps the listener on the bus so it can
            // receive the later RequestEvent.
            if (!event.isThisSubscriber(offer.getPurchaseUrl()))
                return;

            if (event.isPositive()) {
                purchase(offer);
            } else {
                EventBus.getDefault().unregister(this);
            }
        }

        public void onEvent(RequestEvent e) {
            Offer offer = document.getOffer();
            assert offer != null;
            if (!e.isThisSubscriber(offer.getPurchaseUrl()))
                return;

            // Unregisters before posting, then maps a successful request to a subscribed event and
            // a failed one to an unsubscribed event.
            EventBus.getDefault().unregister(this);
            if (e.isSuccess())
                SubscriptionGateway.SubscribeEvent.postSubscribed();
            else
                SubscriptionGateway.SubscribeEvent.postUnsubscribed();
        }
    }

}
