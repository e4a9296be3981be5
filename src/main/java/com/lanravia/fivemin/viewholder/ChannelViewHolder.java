/*
 * Shows a channel row: subscriber count, an optional cover and a subscribe button. It updates the
 * count when a purchase for this channel succeeds. The holder registers itself on the default
 * EventBus in its constructor. onEvent matches each RequestEvent against the purchase URL saved at
 * bind, copies the new subscriber count into the stored Channel and binds it again. Attaching the
 * view registers it again if needed, and detaching unregisters it and removes the attach listener.
 */
package com.lanravia.fivemin.viewholder;

import android.view.View;
import android.widget.TextView;

import com.lanravia.ace.core.holder.CoverViewHolder;
import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.Channel;
import com.lanravia.fivemin.operation.request.RequestEvent;
import com.lanravia.fivemin.operation.purchase.PurchaseResult;
import de.greenrobot.event.EventBus;

public class ChannelViewHolder extends DocumentViewHolder<Channel> implements View.OnAttachStateChangeListener {

    protected CoverViewHolder coverHolder;
    protected TextView subscriberCountText;
    private SubscribeButtonViewHolder subscribeButton;
    /**
     * The last bound channel and its purchase URL are kept so onEvent can update and redraw the
     * row without going through the adapter.
     */
    private Channel currentItem;
    private String purchaseUrl;

    public ChannelViewHolder(View itemView) {
        super(itemView);
        View coverView = itemView.findViewById(R.id.v_cover);
        if (coverView != null) {
            coverHolder = new CoverViewHolder(coverView);
        }
        subscriberCountText = (TextView) itemView.findViewById(R.id.tv_subscribeCount);
        subscribeButton = new SubscribeButtonViewHolder(itemView.findViewById(R.id.v_subscribe));
        EventBus.getDefault().register(this);
        itemView.addOnAttachStateChangeListener(this);
    }

    @Override
    public void bind(Channel item, Object... payload) {

        super.bind(item, payload);

        currentItem = item;
        // Only a channel with an offer sets the URL that onEvent matches against.
        if (item.getOffer() != null) {
            purchaseUrl = item.getOffer().getPurchaseUrl();
        }
        subscriberCountText.setText(item.getSubscriberText());
        if (coverHolder != null) {
            coverHolder.bind(item.getCover());
        }
        subscribeButton.bind(item.getOffer());

    }

    public void onEvent(RequestEvent event) {
        // The null check comes first, so a holder that has never seen an offer ignores every
        // event.
        if (purchaseUrl != null && event.isThisSubscriber(purchaseUrl) && event.isSuccess()) {
            PurchaseResult result = (PurchaseResult) event.getResult();
            currentItem.setSubscriberCount(result.getSubscriberCount());
            // Binding again with no payload redoes the whole row, including the subscribe button,
            // to show the new count.
            bind(currentItem);
        }
    }
    @Override
    public void onViewAttachedToWindow(View v) {
        // The constructor has already registered, and EventBus throws on a second registration of
        // the same subscriber, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        EventBus.getDefault().unregister(this);
        itemView.removeOnAttachStateChangeListener(this);
    }


    @Override
    public int getUnsetPadding() {
        return 999999999;
    }
}
