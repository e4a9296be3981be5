/*
 * A Gson-mapped document with a background color and a background image, both kept as the raw
 * strings from the JSON and exposed through getters.
 */
package com.lanravia.fivemin.model;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.model.Document;

public class Theme extends Document {

    @SerializedName("background_color")
    private String backgroundColor;
    @SerializedName("background_image")
    private String backgroundImage;

    public Theme() {
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }
}
