package com.lanravia.ace.core.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.ace.core.AceApplication;
import com.lanravia.ace.core.AceResources;

import com.lanravia.nargeel.rtlizer.RtlTextView;
import ir.quavilin.smartlist.paging.PagingController;
import ir.quavilin.smartloading.ILoading;
import ir.quavilin.smartutil.MiscUtils;

public class ErrorUtils {
    /**
     * Messages are resolved from the application context, captured when the class loads, not from
     * the caller's context.
     */
    private static Context appContext = AceApplication.getContext();

    /**
     *
     * @param context the context
     * @param parent the parent used for inflating layout
     * @param message message to be set for not found message
     * @return the not found view
     */
    public static View createNotFoundView(Context context, ViewGroup parent, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, so the parent only supplies layout params.
        RtlTextView notFound = (RtlTextView) inflater.inflate(AceResources.layout.list_text_not_found, parent, false);
        notFound.setText(message);
        return notFound;
    }


    /**
     * show loading error
     *
     * @param paging           the {@link ir.quavilin.smartlist.paging.PagingController}
     * @param message      the optional message retrieved by backend
     * @param code         the code that should be set in case of non-default errors
     * @return return true if error shown, false otherwises
     */
    public static boolean showError(final PagingController paging,
                                                        final ILoading loading,
                                                        String message,
                                                        int code) {
        // Retry on the error view reloads through the paging controller.
        return showLoadingError(loading, message, code, new ILoading.LoadingCallback() {
            @Override
            public void onButtonClicked(ILoading.LoadingButton which) {
                paging.retry();
            }
        });
    }

    /**
     * show loading error
     *
     * @param loading          the {@link ILoading}
     * @param message      the optional message retrieved by backend
     * @param code         the code that should be set in case of non-default errors
     * @param callback     the callback to be notified when retry clicked
     * @return return true if error shown, false otherwises
     */
    public static boolean showLoadingError(final ILoading loading,
                                           String message,
                                           int code,
                                           ILoading.LoadingCallback callback) {
        String errorMessage = getErrorMessage(message, code);
        Integer errorIcon = getErrorIcon(message, code);
        loading.showError(errorMessage,
                appContext.getString(AceResources.string.tryAgain),
                null,
                errorIcon,
                callback);
        // Always returns true, because the error is shown on every call.
        return true;
    }

    private static String getErrorMessage(String message, int code) {
        // Having no connection overrides both the server message and the code.
        if (!MiscUtils.isNetworkConnected(appContext)) {
            return appContext.getString(AceResources.string.errNoInternetConnection);
        }
        // A 503 always shows the maintenance text, even when the server sent a message.
        switch (code) {
            case 503:
                return appContext.getString(AceResources.string.errUnderMaintenance);
        }
        // Otherwise the server message wins. Only null falls back to the generic failure text, so
        // an empty message is shown as it is.
        return (message != null) ? message : appContext.getString(AceResources.string.errorOperationFailed);
    }

    private static Integer getErrorIcon(String message, int code) {
        if (!MiscUtils.isNetworkConnected(appContext)) {
        }
        // Every path returns null, so showError never receives an icon.
        return null;
    }



}
