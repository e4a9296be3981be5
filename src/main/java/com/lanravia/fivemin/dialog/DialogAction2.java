/*
 * Queues dialog requests as numbered tasks and shows the matching dialog once a task runs against
 * a FragmentManager. Each static show method builds an instance with an event type code, a flag
 * that goes to the base task, and positional arguments, then passes it to post through launch.
 * When run is called, it switches on the type code and casts the arguments back in the order the
 * factory stored them. After the dialog is shown, pending fragment transactions are executed if
 * the base task asks for it.
 */
package com.lanravia.fivemin.dialog;

import android.support.v4.app.FragmentManager;

import com.lanravia.ace.core.dialog.TargetLoadingTask;
import com.lanravia.ace.core.model.Target;
import com.lanravia.fivemin.operation.confirm.ConfirmLoadingDialog;
import com.lanravia.fivemin.operation.download.DownloadLoadingDialog;
import com.lanravia.fivemin.operation.login.ConfirmNumberDialog;
import com.lanravia.fivemin.operation.login.LoginLoadingDialog;
import com.lanravia.fivemin.operation.login.LoginPromotionDialog;
import com.lanravia.fivemin.operation.purchase.UnsubscribePromoteDialog;
import com.lanravia.fivemin.operation.purchase2.PurchaseMessageDialog;
import com.lanravia.fivemin.operation.purchase2.PurchasePromoteDialog;
import com.lanravia.fivemin.operation.request.RequestDialog;
import com.lanravia.fivemin.operation.subscription.SubscribeDialog;

import ir.quavilin.smartloading.dialog.CancelableLoadingDialog;
import ir.quavilin.smartloading.dialog.LoadingDialog;
import ir.quavilin.smartloading.dialog.NonCancelableLoadingDialog;
import ir.quavilin.smartloading.dialog.TouchOutsideDisabledDialog;

public class DialogAction2 extends TargetLoadingTask {

    /**
     * Arguments are kept by position only, so the order here must match the indexes and casts that
     * run uses for the same type code.
     */
    public DialogAction2(int type, boolean shouldBeDismissed, Object... args) {
        super(type, shouldBeDismissed, args);
    }

    /**
     * Type 15 carries the target as args[0], which run passes to SubscribeDialog.show.
     */
    public static void showSubscribe(Target target) {
        launch(new DialogAction2(15, false, target));
    }

    public static void showLoginPromotion() {
        launch(new DialogAction2(4, false));
    }

    public static void showLoginLoading() {
        launch(new DialogAction2(5, true));
    }

    /**
     * Type 7 carries the playlist URL as args[0] for RequestDialog.
     */
    public static void showRequest(String playlistUrl) {
        launch(new DialogAction2(7, true, playlistUrl));
    }

    public static void showUnsubscribePromote(String channelUrl) {
        launch(new DialogAction2(8, false, channelUrl));
    }


    /**
     * Type 10 carries the message in args[0] and the URL in args[1], the order
     * PurchaseMessageDialog.show expects.
     */
    public static void showPurchaseMessage(String message, String url) {
        launch(new DialogAction2(10, false, message, url));
    }

    public static void showTargetDialog(Target target, String message, String tag) {
        launch(new DialogAction2(11, false, target, message, tag));
    }

    /**
     * Type 12 stores force as a boxed Boolean in args[2], and run unboxes it with a Boolean cast;
     * a non-Boolean there would fail with a ClassCastException.
     */
    public static void showSelfUpdate(String message, String url, boolean force) {
        launch(new DialogAction2(12, false, message, url, force));
    }

    public static void showDownloadLoading() {
        launch(new DialogAction2(13, true));
    }

    public static void showPurchasePromote(final Target target, final String tag) {
        launch(new DialogAction2(14, false, target, tag));
    }

    /**
     * Every factory goes through here to the inherited post, and the FragmentManager only becomes
     * available when run is later invoked on the task.
     */
    private static void launch(DialogAction2 action) {
        post(action);
    }

    @Override
    public void run(FragmentManager fm) {
        // The base run is called first, before any dialog is shown.
        super.run(fm);
        // Each type code maps to one case; a code with no case shows nothing and still reaches the
        // pending-transactions step below.
        switch (getEventType()) {
            case 1:
                // Cases 1 to 3 differ only in the loading dialog subclass; args[0] goes in the
                // third slot, where SelfUpdateDialog passes its tag string.
                LoadingDialog.show(fm, new CancelableLoadingDialog(), (String) args[0]);
                break;
            case 2:
                LoadingDialog.show(fm, new NonCancelableLoadingDialog(), (String) args[0]);
                break;
            case 3:
                LoadingDialog.show(fm, new TouchOutsideDisabledDialog(), (String) args[0]);
                break;

            case 4:
                LoginPromotionDialog.show(fm);
                break;

            case 6:
                ConfirmNumberDialog.showConfirmNumber(fm, (String) args[0]);
                break;
            case 7:
                RequestDialog.showRequestDialog(fm, (String) args[0]);
                break;
            case 8:
                UnsubscribePromoteDialog.showPromote(fm, (String) args[0]);
                break;
            case 5:
                LoginLoadingDialog.show(fm);
                break;
            case 9:
                ConfirmLoadingDialog.show(fm);
                break;
            case 10:
                PurchaseMessageDialog.show(fm, (String) args[0], (String) args[1]);
                break;
            case 11:
                TargetDialog.showTargetMessage(fm, (Target) args[0], (String) args[1], (String) args[2]);
                break;
            case 12:
                SelfUpdateDialog.showUpdateDialog(fm, (String) args[0], (String) args[1], (Boolean) args[2]);
                break;
            case 13:
                DownloadLoadingDialog.show(fm);
                break;
            case 14:
                PurchasePromoteDialog.show(fm, (Target) args[0], (String) args[1]);
                break;
            case 15:
                SubscribeDialog.show(fm, (Target) args[0]);
                break;
        }

        // Executing pending transactions attaches the just-committed dialog fragment now rather
        // than on a later main-thread pass.
        if (shouldExecutePending()) fm.executePendingTransactions();
    }


}
