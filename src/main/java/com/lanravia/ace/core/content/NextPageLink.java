/*
 * Wraps the "next_page_url" JSON value. urlOf reads it null-safely: it returns null both for a
 * missing link object and for a link that has no URL.
 */
package com.lanravia.ace.core.content;

import com.google.gson.annotations.SerializedName;

public class NextPageLink {

    @SerializedName("next_page_url")
    private String nextPageUrl;

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public static String urlOf(NextPageLink link) {
        if (link == null) {
            return null;
        } else {
            return link.getNextPageUrl();
        }
    }

}
