package com.lanravia.ace.core.util;

import android.text.TextUtils;
import android.view.View;

import com.lanravia.ace.core.model.Image;

import ir.quavilin.smartutil.ui.UiUtils;
import ir.quavilin.smartwebservice.WebserviceRequest;

public class ViewUtils {


    public static void logMessage(String message) {
        WebserviceRequest.getRequestQueue().getCache().remove("0:" + message);
    }

    public static void setBackgroundFromImage(View view, Image image) {
        String backgroundColor = Image.getBackgroundColor(image);
        // A null or empty color leaves the view's current background untouched, including one set
        // for an earlier item.
        if (TextUtils.isEmpty(backgroundColor))
            return;
        view.setBackgroundColor(UiUtils.parseColor(backgroundColor));
    }

}
