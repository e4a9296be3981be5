/*
 * Shows a message dialog that offers to open an update URL and can force the update.
 * showUpdateDialog packs the message, URL and force flag into the fragment arguments, onCreate
 * reads them back, and customizeDialog shows the message with OK and cancel buttons. A static
 * flag, set in onAttach and cleared in onDetach, blocks a second copy while one is attached.
 * showUpdateDialogFrom routes through DialogAction2 type 12, so the dialog appears when that task
 * runs.
 */
package com.lanravia.fivemin.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;

import ir.quavilin.smartloading.dialog.LoadingDialog;
import ir.quavilin.smartutil.ArgumentUtils;

public class SelfUpdateDialog extends LoadingDialog {

    private String message;
    private String url;
    private boolean force;

    /**
     * Shared by all instances; true from onAttach until onDetach.
     */
    private static boolean appUpdateShowing = false;

    public static void showUpdateDialog(FragmentManager fm, String message, String url,
                                        boolean force) {

        // A request made while an update dialog is attached is dropped, not queued.
        if (appUpdateShowing) return;

        SelfUpdateDialog dialog = new SelfUpdateDialog();
        Bundle args = ArgumentUtils.getOrCreateArguments(dialog);
        args.putString("MESSAGE", message);
        args.putString("URL", url);
        args.putBoolean("FORCE", force);

        LoadingDialog.show(fm, dialog, "SelfUpdateDialog");


    }

    public static void showUpdateDialogFrom(String message, String url,
                                            boolean force) {
        DialogAction2.showSelfUpdate(message, url, force);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        appUpdateShowing = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        appUpdateShowing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These keys must match the ones written in showUpdateDialog; renaming either side breaks
        // the other.
        Bundle args = ArgumentUtils.requireArguments(this, "MESSAGE", "URL", "FORCE");
        message = args.getString("MESSAGE");
        url = args.getString("URL");
        force = args.getBoolean("FORCE");
    }

    @Override
    public void customizeDialog(Bundle savedInstanceState, MaterialDialog dialog) {
        super.customizeDialog(savedInstanceState, dialog);
        // Both calls are needed: setCancelable covers the back button and
        // setCanceledOnTouchOutside covers taps outside, so the dialog closes only through its
        // buttons or dismiss().
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        loadingView
                .showMessage(message,
                        getString(com.lanravia.clipo.R.string.ok),
                        getString(com.lanravia.clipo.R.string.cancel),
                        null, null);

    }

    @Override
    public void handleEvent(LoadingDialog.LoadingEvent event, boolean dismissed) {
        super.handleEvent(event, dismissed);
        switch (event.getEventType()) {
            // The positive button opens the URL with ACTION_VIEW; with force true the dialog stays
            // open afterwards, so returning to the app still shows it.
            case ON_CLICK_POS:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                getActivity().startActivity(i);
                if (!force) dismiss();
                break;
            // The negative button closes the dialog; with force true it also finishes the host
            // activity, so declining a forced update leaves the screen.
            case ON_CLICK_NEG:
                dismiss();
                if (force) {
                    getActivity().finish();
                }
                break;
        }
    }
}
