/*
 * A Gson-mapped document carrying one free-text info string, read through getInfo.
 */
package com.lanravia.fivemin.model;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.model.Document;

public class Info extends Document{

    @SerializedName("info")
    private String info;

    public Info() {
    }

    public String getInfo() {
        return info;
    }
}
