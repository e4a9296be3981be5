/*
 * View helpers: one removes a URL's entry from the web service request cache, the other colors a
 * view with an image's background color.
 */
package com.lanravia.ace.core.util;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.lanravia.ace.core.model.Image;

import ir.quavilin.smartutil.ui.UiUtils;
import ir.quavilin.smartwebservice.WebserviceRequest;

public class ViewUtils {


    public static void evictCachedUrl(String url) {
        WebserviceRequest.getRequestQueue().getCache().remove(Request.Method.GET + ":" + url);
    }

    public static void setBackgroundFromImage(View view, Image image) {
        String backgroundColor = Image.getBackgroundColor(image);
        // A null or empty color leaves the view's background unchanged.
        if (TextUtils.isEmpty(backgroundColor))
            return;
        view.setBackgroundColor(UiUtils.parseColor(backgroundColor));
    }

}
