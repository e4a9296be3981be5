/*
 * Static helpers grouped by concern: string checks and time formatting, building OkHttp POST
 * requests, and view tasks such as hiding the keyboard, inflating layouts and creating dialogs
 * that neither the back key nor outside touches can dismiss.
 */
package com.lanravia.coffin.core;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanravia.coffin.AppResources;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.FormBody;

public class CoffinUtils {

    public static class StringUtils {
        public static boolean isNullOrEmpty(String s) {
            return null == s || "".equals(s);
        }

        /**
         * Splits seconds into hours, minutes and seconds, padding minutes and seconds to two
         * digits; 3725 gives "1:02:05", and under an hour 125 gives "02:05".
         */
        public static String formatTime(int timeSec) {
            int Seconds = timeSec % 60;
            timeSec = timeSec / 60;
            if (timeSec >= 60) {
                int Hours = timeSec / 60;
                int Minutes = timeSec % 60;
                return Hours + ":" + (Minutes < 10 ? "0" + Minutes : Minutes) + ":" + (Seconds < 10 ? "0" + Seconds : Seconds);
            } else {
                return (timeSec < 10 ? "0" + timeSec : timeSec) + ":" + (Seconds < 10 ? "0" + Seconds : Seconds);
            }
        }
    }

    public static class RequestFactory {
        public static Request buildRequest(String url, Map<String, String> cookies, Map<String, String> headers) {
            // A null cookie map becomes empty, so the request is built with no extra headers.
            if (cookies == null) cookies = new HashMap<>();

            // The cookies map becomes the request headers, while the headers map is sent as the
            // form-encoded POST body.
            return new Request.Builder()
                    .url(url)
                    .headers(Headers.of(cookies))
                    .post(buildHeaders(headers))
                    .build();
        }

        private static RequestBody buildHeaders(Map<String, String> headers) {
            FormBody.Builder headersBuilder = new FormBody.Builder();
            if (headers == null) return headersBuilder.build();

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Entries with null values are left out of the body.
                if (null != entry.getValue()) headersBuilder.add(entry.getKey(), entry.getValue());
            }

            return headersBuilder.build();
        }
    }

    public static class ViewUtils {
        public static void hideKeyboard(View view) {
            InputMethodManager imm = (InputMethodManager) view
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService can return null, in which case the keyboard is left as it is.
            if (imm == null) return;
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        public static View inflate(Context context, int resId) {
            // Inflated without a parent, so the root's layout parameters from XML are not applied
            // here.
            return LayoutInflater.from(context).inflate(resId, null, false);
        }

        public static Dialog createDialog(View contentView) {
            AlertDialog.Builder builder = new AlertDialog.Builder(contentView.getContext());
            builder
                    .setView(contentView)
                    .setCancelable(false);
            AlertDialog dialog = builder.create();

            // setCancelable(false) already blocks the back key; this also ignores outside touches,
            // so the dialog closes only from code.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        public static Dialog createLoadingDialog(Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder
                    .setView(inflate(context, AppResources.CoffinResources.coffin_loading))
                    .setCancelable(false);
            AlertDialog dialog = builder.create();

            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
