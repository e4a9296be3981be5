/*
 * A channel document read by Gson, with a cover and a subscriber count, a copy constructor used by
 * cloneMe and a binder typed to Channel. PurchaseClickListener reacts to a click on an offer: an
 * unowned offer starts the purchase operation at once, while an owned one first shows an
 * unsubscribe prompt and runs the operation only if that dialog reports a positive click.
 */
package com.lanravia.fivemin.model;

import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.model.Cover;
import com.lanravia.ace.core.model.Document;
import com.lanravia.ace.core.model.Offer;
import com.lanravia.fivemin.dialog.DialogAction2;
import com.lanravia.fivemin.operation.purchase.PurchaseOperation;
import com.lanravia.fivemin.operation.purchase.PurchaseRequest;

import de.greenrobot.event.EventBus;
import ir.quavilin.smartloading.dialog.LoadingDialog;

public class Channel extends Document{

    @SerializedName("cover")
    private Cover cover;

    @SerializedName("subscriber_count")
    private long subscriberCount;



    public Channel() {
    }

    /**
     * Copies the fields after the Document copy constructor; the cover reference is shared, not
     * duplicated.
     */
    public Channel(Channel model) {
        super(model);
        this.cover = model.cover;
        this.subscriberCount = model.subscriberCount;
    }

    @Override
    public Channel cloneMe() {
        return new Channel(this);
    }

    public Cover getCover() {
        return cover;
    }

    public String getSubscriberText() {
        // E.g. a count of 1200 gives "1200" followed by a space and a fixed suffix word.
        return subscriberCount + " عضو";
    }

    public void setSubscriberCount(long subscribers){
        subscriberCount=subscribers;
    }
    @Override
    public ChannelBinder binder() {
        return new ChannelBinder(this);
    }


    public class ChannelBinder extends Document.DocumentBinder<Channel> {


        public ChannelBinder(Channel channel) {
            super(channel);
        }
        @Override
        public Channel getItem() {
            // Narrows the base item to Channel; the constructor accepts only a Channel.
            return (Channel) super.getItem();
        }

    }


    public static class PurchaseClickListener implements View.OnClickListener {

        private Offer offer;

        public PurchaseClickListener(Offer offer) {
            this.offer = offer;
        }

        @Override
        public void onClick(View v) {
            if (offer == null) {
                return;
            }
            if (this.offer.isOwned()) {
                // Listen for the dialog's answer before it is shown.
                EventBus.getDefault().register(this);
                DialogAction2.showUnsubscribePromote(offer.getPurchaseUrl());
            } else {
                purchase();
            }
        }

        private void purchase() {
            new PurchaseOperation(new PurchaseRequest(offer)).execute();
        }

        public void onEvent(LoadingDialog.LoadingEvent loadingEvent) {
            // Only events from the unsubscribe prompt count; the listener unregisters on the first
            // such event whether or not it is positive, so each click registers again.
            if (!loadingEvent.isThisSubscriber("UnsubscribePromoteDialog")) {
                return;
            }
            EventBus.getDefault().unregister(this);
            // Only a positive button click runs the purchase; any other event from the prompt just
            // ends the listening.
            if (loadingEvent.getEventType() == LoadingDialog.LoadingEvent.Event.ON_CLICK_POS) {
                purchase();
            }
        }

    }
}
