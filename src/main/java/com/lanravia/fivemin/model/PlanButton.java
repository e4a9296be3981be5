/*
 * Document with a number, a background image, a text color and a subscription flag read from JSON.
 */
package com.lanravia.fivemin.model;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.model.Document;

public class PlanButton extends Document {
    @SerializedName("number")
    private String number;

    @SerializedName("background_image")
    private String backgroundImage;

    @SerializedName("text_color")
    private String textColor;

    /**
     * Boxed Boolean, so a missing is_subscribe key stays null rather than false, and readers see
     * three states.
     */
    @SerializedName("is_subscribe")
    private Boolean subscribed;

    public String getNumber() {
        return number;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getTextColor() {
        return textColor;
    }

    public Boolean getSubscribed() {
        return subscribed;
    }
}
