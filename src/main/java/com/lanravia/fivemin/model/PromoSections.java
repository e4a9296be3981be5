/*
 * A Gson-mapped document holding three header and text pairs, each field bound to the JSON key of
 * the same name and exposed through a read-only getter; fields absent from the JSON stay null.
 */
package com.lanravia.fivemin.model;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.model.Document;

public class PromoSections extends Document {

    @SerializedName("header1")
    private String header1;
    @SerializedName("text1")
    private String text1;

    @SerializedName("header2")
    private String header2;
    @SerializedName("text2")
    private String text2;

    @SerializedName("header3")
    private String header3;
    @SerializedName("text3")
    private String text3;

    public PromoSections() {

    }

    public String getHeader1() {
        return header1;
    }

    public String getText1() {
        return text1;
    }

    public String getHeader2() {
        return header2;
    }

    public String getText2() {
        return text2;
    }

    public String getHeader3() {
        return header3;
    }

    public String getText3() {
        return text3;
    }
}
