/*
 * Document that lists ConfirmDocument gateways under a header, with a background color and targets
 * for upgrading and unsubscribing. Its nested SubscribeEvent carries a subscribed or unsubscribed
 * state, and ConfirmDocument's click listener posts it once a purchase request finishes.
 */
package com.lanravia.fivemin.model;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.model.Document;
import com.lanravia.ace.core.model.Target;

import java.util.List;

import ir.quavilin.smartutil.EventMessage;

public class SubscriptionGateway extends Document {
    @SerializedName("header")
    private String header;

    @SerializedName("gateways")
    private List<ConfirmDocument> gateways;

    @SerializedName("background_color")
    private String backgroundColor;

    @SerializedName("upgrade_target")
    private Target upgradeTarget;

    @SerializedName("unsubscribe_target")
    private Target unsubscribeTarget;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public List<ConfirmDocument> getGateways() {
        return gateways;
    }

    public String getHeader() {
        return header;
    }

    public Target getUpgradeTarget() {
        return upgradeTarget;
    }

    public Target getUnsubscribeTarget() {
        return unsubscribeTarget;
    }

    public static class SubscribeEvent extends EventMessage {
        public SubscribeEvent(int event) {
            // The event code alone holds the state; no message text is attached.
            super(event, null);
        }

        public static void postSubscribed() {
            postEvent(new SubscribeEvent(1));
        }

        public static void postUnsubscribed() {
            postEvent(new SubscribeEvent(0));
        }

        public boolean isSubscribed() {
            // Only the code 1 sent by postSubscribed counts as subscribed; 0 and any other code
            // read as not subscribed.
            return getEvent() == 1;
        }
    }
}
