/*
 * Item carrying a message, a background color string and a Target to browse to, each read from its
 * JSON key by Gson.
 */
package com.lanravia.fivemin.model;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.model.Item;
import com.lanravia.ace.core.model.Target;

public class Notice extends Item {
    @SerializedName("background_color")
    private String backgroundColor;

    @SerializedName("message")
    private String message;

    @SerializedName("browse_target")
    private Target browseTarget;

    public String getMessage() {
        return message;
    }

    public Target getBrowseTarget() {
        return browseTarget;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
