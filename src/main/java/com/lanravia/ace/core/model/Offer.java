/*
 * Price, currency and ownership data of an offer as mapped from JSON, with setters that change the
 * state in place.
 */
package com.lanravia.ace.core.model;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Offer
{
    public static final int OFFER_SELL = 0;
    public static final int OFFER_RENT = 1;

    /**
     * Source-retention marker that declares no values; the constants OFFER_SELL and OFFER_RENT sit
     * beside it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OfferType
    {
    }

    /**
     * Amount in micros, stored as a long; the display text lives separately in formattedAmount,
     * and updateOffer replaces both together.
     */
    @SerializedName("micros")
    private long micros;
    @SerializedName("formatted_amount")
    private String formattedAmount;
    @SerializedName("owned")
    private boolean owned;
    @SerializedName("checkout_flow_required")
    private boolean checkoutFlowRequired;
    @SerializedName("purchase_url")
    private String purchaseUrl;
    @SerializedName("currency_code")
    private String currencyCode;
    @SerializedName("action")
    private String action;

    /**
     * Has no SerializedName, so Gson maps it by its field name; no accessor is declared.
     */
    private int offerType;

    public String getFormattedAmount()
    {
        return formattedAmount;
    }

    public String getAction()
    {
        return action;
    }

    public String getPurchaseUrl()
    {
        return purchaseUrl;
    }

    public long getMicros()
    {
        return micros;
    }

    public boolean isOwned()
    {
        return owned;
    }

    //region Setters
    public void updateOffer(Offer update)
    {
        // Copies ownership, micros, formatted amount, action and purchase URL from update; the
        // currency code, checkout flag and offer type keep their current values. A null update
        // throws NullPointerException.
        setOwned(update.owned);
        setMicros(update.micros);
        setFormattedAmount(update.formattedAmount);
        setAction(update.action);
        setPurchaseUrl(update.purchaseUrl);
    }

    public void setOwned(boolean owned)
    {
        this.owned = owned;
    }

    public void setMicros(long micros)
    {
        this.micros = micros;
    }

    public void setFormattedAmount(String formattedAmount)
    {
        this.formattedAmount = formattedAmount;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public void setPurchaseUrl(String purchaseUrl)
    {
        this.purchaseUrl = purchaseUrl;
    }
    //endregion
}
