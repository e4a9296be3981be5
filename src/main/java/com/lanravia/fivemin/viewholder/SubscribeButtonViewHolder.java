/*
 * Drives a subscribe button for an Offer. bind shows the offer's action text with an owned or
 * not-owned style, or hides the button when there is no offer. The holder registers on the default
 * EventBus when built. When a RequestEvent for its purchase URL succeeds, it passes the returned
 * offer to updateOffer on the stored offer and binds again. Attaching registers again if needed;
 * detaching unregisters and removes the attach listener.
 */
package com.lanravia.fivemin.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravia.ace.core.holder.BaseViewHolder;
import com.lanravia.ace.core.model.Offer;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.Channel;
import com.lanravia.fivemin.operation.request.RequestEvent;
import com.lanravia.fivemin.operation.purchase.PurchaseResult;
import de.greenrobot.event.EventBus;
import ir.quavilin.smartutil.ui.UiUtils;

public class SubscribeButtonViewHolder extends BaseViewHolder<Offer> implements View.OnAttachStateChangeListener {
    protected TextView subscribeText;
    protected ImageView checkIcon;
    /**
     * The last bound offer and its URL; onEvent matches events on purchaseUrl and rebinds offer.
     */
    private Offer offer;
    private String purchaseUrl;

    public SubscribeButtonViewHolder(View itemView) {
        super(itemView);
        subscribeText = (TextView) itemView.findViewById(R.id.tv_subscribe);
        checkIcon = (ImageView) itemView.findViewById(R.id.iv_subCheck);
        EventBus.getDefault().register(this);
        itemView.addOnAttachStateChangeListener(this);
    }

    @Override
    public void bind(Offer item, Object... payload) {
        if (item == null) {
            // Both fields are cleared so that onEvent no longer refers to an offer from an earlier
            // bind. The button is also hidden, its text made invisible and the view made
            // unclickable.
            this.offer = null;
            purchaseUrl = null;
            itemView.setVisibility(View.GONE);
            subscribeText.setVisibility(View.INVISIBLE);
            itemView.setClickable(false);

        } else {
            this.offer = item;
            purchaseUrl = item.getPurchaseUrl();
            itemView.setVisibility(View.VISIBLE);
            subscribeText.setVisibility(View.VISIBLE);
            subscribeText.setText(item.getAction());
            applyState(item);
            // A new PurchaseClickListener on each bind makes a tap act on the offer just bound.
            itemView.setOnClickListener(new Channel.PurchaseClickListener(item));
        }

    }

    public void onEvent(RequestEvent event) {
        if (event.isThisSubscriber(purchaseUrl) && event.isSuccess()) {
            PurchaseResult result = (PurchaseResult) event.getResult();
            offer.updateOffer(result.getOffer());
            // Binding again reruns applyState, so the icon, background and text color match the
            // updated offer.
            bind(offer);
        }
    }

    /**
     * Without a check icon in the layout, none of the styling changes, not just the icon. Owned
     * offers get the solid background with white text; others get the bordered background with
     * primary-colored text.
     */
    protected void applyState(Offer item) {
        if (checkIcon == null) {
            return;
        }
        if (item.isOwned()) {
            checkIcon.setImageResource(R.drawable.ic_check_white_18dp);
            UiUtils.setBackground(itemView, UiUtils.getDrawable(getContext(), R.drawable.subscribe_solid));
            subscribeText.setTextColor(UiUtils.getColor(getContext(), R.color.white));

        } else {
            checkIcon.setImageResource(R.drawable.ic_add_black_18dp);
            UiUtils.setBackground(itemView, UiUtils.getDrawable(getContext(), R.drawable.subscribe_border));
            subscribeText.setTextColor(UiUtils.getColor(getContext(), R.color.colorPrimary));
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The constructor has already registered, and EventBus throws on a second registration, so
        // registration is checked first.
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
