/*
 * Drives one in-app billing purchase for the current flow. start first loads the inventory through
 * PurchaseApi, then binds the billing service. It then checks whether the inventory's SKU is
 * already owned and either submits that purchase for server verification or continues straight to
 * PurchaseDispatcher or the subscription path, which may launch the buy screen. The buy screen's
 * result comes back through onActivityResult into IabUtils, which completes the purchase and
 * finishes the view. The package-visible fields are shared state that IabUtils and
 * PurchaseDispatcher read and write. Asynchronous callbacks check isFinished before touching the
 * view, and most error paths dismiss or show an error depending on inventory.dismissOnError.
 */
package com.lanravia.coffin.mvp.flow.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;

import com.android.vending.billing.IInAppBillingService;
import com.lanravia.coffin.CoffinLauncher;
import com.lanravia.coffin.model.api.PurchaseApi;
import com.lanravia.coffin.model.data.billing.BillingTarget;
import com.lanravia.coffin.model.data.billing.InAppBillingFlow;
import com.lanravia.coffin.model.data.billing.Inventory;
import com.lanravia.coffin.model.data.billing.Purchase2;
import com.lanravia.coffin.model.data.billing.PurchaseResult;
import com.lanravia.coffin.mvp.core.AbsPresenter;

import java.util.List;

public class DefaultIabPresenter extends AbsPresenter implements IabPresenter {

    /**
     * Set only in onServiceConnected and cleared on disconnect. rejectIfUnsupported,
     * launchBuyIntent and IabUtils call it directly, so it must be non-null before
     * checkOwnedPurchases runs.
     */
    IInAppBillingService billingService;
    /**
     * Supplies the action (purchaseType maps 0 to "inapp" and 1 to "subs"), the handle, the
     * billing target and the account id; it is saved and restored with the presenter state.
     */
    InAppBillingFlow purchaseFlow;
    /**
     * The owned or just-bought purchase. Null means nothing is owned, which routes dispatch toward
     * launching the buy screen.
     */
    Purchase2 purchase;
    /**
     * Filled by SetupCallback. start treats null as "not loaded yet" and queries it before doing
     * anything else.
     */
    Inventory inventory;
    /**
     * Assigned when a bind is started; start rebinds unless both this and billingService are set.
     */
    private ServiceConnection serviceConnection;

    public DefaultIabPresenter(InAppBillingFlow purchaseFlow) {
        this.purchaseFlow = purchaseFlow;
    }


    @Override
    public void saveState(Bundle outState) {
        // Writes into the bundle it is given. Each non-null field gets a presence flag plus its
        // parcelable, so restoreState restores only what was actually stored.
        super.saveState(outState);

        if (purchase != null) {
            outState.putBoolean("iab_pres_iab_pur_present", true);
            outState.putParcelable("iab_pres_iab_pur", purchase);
        }
        if (purchaseFlow != null) {
            outState.putBoolean("iab_pres_iab_flow_present", true);
            outState.putParcelable("iab_pres_iab_flow", purchaseFlow);
        }
        if (inventory != null) {
            outState.putBoolean("iab_pres_iab_fi_present", true);
            outState.putParcelable("iab_pres_iab_fi", inventory);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Reads the keys written in saveState. A missing flag keeps the current field value rather
        // than overwriting it with null.
        if (savedInstanceState.getBoolean("iab_pres_iab_pur_present", false))
            purchase = savedInstanceState.getParcelable("iab_pres_iab_pur");
        if (savedInstanceState.getBoolean("iab_pres_iab_flow_present", false))
            purchaseFlow = savedInstanceState.getParcelable("iab_pres_iab_flow");
        if (savedInstanceState.getBoolean("iab_pres_iab_fi_present", false))
            inventory = savedInstanceState.getParcelable("iab_pres_iab_fi");
    }

    /**
     * The finally block clears purchase, connection and service even if unbindService throws, so
     * the next start rebinds and re-checks ownership from scratch.
     */
    private void unbindBillingService() {
        try {
            if (serviceConnection != null) {
                CoffinLauncher.getAppContext().unbindService(serviceConnection);
                serviceConnection = null;
            }
            billingService = null;

        } catch (Exception e) {

        } finally {
            purchase = null;
            serviceConnection = null;
            billingService = null;
        }
    }

    /**
     * Entry point, re-entered by SetupCallback and by the retry button. On a first run: inventory
     * is null, so loadInventory runs and returns; SetupCallback stores the inventory and calls
     * start again; the service is unbound, so bindBillingService runs; onServiceConnected then
     * calls startPurchase.
     */
    @Override
    public void start() {
        if (inventory == null) {
            //load the inventory
            loadInventory();
            return;
        }
        //bind the service
        if (billingService != null && serviceConnection != null) {
            // Clearing the purchase makes checkOwnedPurchases query ownership again instead of
            // reusing an earlier result.
            purchase = null;
            startPurchase();
        } else
            bindBillingService();
    }

    private void bindBillingService() {

        // The Intent carries the target's service action and is limited to the target's package,
        // so only that provider's service can match.
        final BillingTarget target = purchaseFlow.getTarget();
        Intent iabIntent = new Intent(target.getServiceAction());
        // restrict the Intent to the billing provider's package
        iabIntent.setPackage(target.getPackageName());

        // figure out whether there is anywhere to handle this Intent
        final List<ResolveInfo> resolveInfos = CoffinLauncher.getAppContext().getPackageManager()
                .queryIntentServices(iabIntent, 0);
        // No matching service means a bind could never connect, so the failure is reported at
        // once.
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            final IabView view = (IabView) getView();
            if (inventory != null && inventory.dismissOnError()) {
                view.dismiss();
            } else
                view.showError();
        } else {
            try {
                // The bind completes asynchronously in
                // BillingServiceConnection.onServiceConnected, which continues with startPurchase.
                serviceConnection = new BillingServiceConnection();
                CoffinLauncher.getAppContext().bindService(iabIntent, serviceConnection,
                        Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                // If the presenter has already finished, the view is left untouched.
                if (isFinished())
                    return;
                final IabView view = (IabView) getView();
                if (inventory != null && inventory.dismissOnError()) {
                    view.dismiss();
                } else
                    view.showError();
            }
        }
    }

    /**
     * reset puts the view into its loading state before the query; SetupCallback receives the
     * inventory and re-enters start.
     */
    private void loadInventory() {
        final IabView mvpView = (IabView) getView();
        mvpView.reset();

        getComponent().getModelComponent()
                .getPurchaseApi()
                .queryInventory(purchaseFlow, new SetupCallback());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are ignored once the presenter is finished.
        if (isFinished())
            return;
        switch (requestCode) {
            // The request code used by launchBuyIntent; other codes are ignored.
            case 47422:
                final IabView view = (IabView) getView();
                // A result with no Intent is treated as a setup failure.
                if (data == null) {
                    if (inventory != null && inventory.dismissOnError()) {
                        view.dismiss();
                    } else
                        view.showSetupError();
                    return;
                }

                // getIntentResponseCode returns 0 when the extra is missing, so a missing code
                // counts as success here.
                int responseCode = IabUtils.getIntentResponseCode(data);
                //if everything is fine, process the result and consume the purchases
                if (resultCode == Activity.RESULT_OK && responseCode == 0) {

                    // Action 0 parses the result as an in-app purchase and action 1 as a
                    // subscription; any other action does nothing and leaves the view as it is.
                    switch (purchaseFlow.getAction()) {
                        case 0:
                            IabUtils.handleInAppResult(this, data);
                            break;
                        case 1:
                            IabUtils.handleSubsResult(this, data);
                            break;
                        default:

                    }
                } else {
                    // A non-OK result or a nonzero response code, such as a cancelled purchase, is
                    // governed by dismissOnCancel rather than dismissOnError.
                    if (inventory != null && inventory.dismissOnCancel()) {
                        view.dismiss();
                    } else
                        view.showNotSupported();
                }
                break;
        }


    }


    /**
     * Any exception from the ownership check, including RemoteException and the RuntimeException
     * for an unknown action, ends in dismiss or the error screen.
     */
    private void startPurchase() {
        try {
            checkOwnedPurchases();
        } catch (Exception e) {
            final IabView view = (IabView) getView();
            if (inventory != null && inventory.dismissOnError()) {
                view.dismiss();
            } else
                view.showError();

        }
    }

    /**
     * Needs billingService bound and inventory loaded. The support check comes first, because the
     * ownership query and the buy calls depend on the type being supported.
     */
    private void checkOwnedPurchases() throws Exception {

        final IabView view = (IabView) getView();
        //is it supported?
        if (rejectIfUnsupported(view, purchaseType())) return;

        // Pages through every owned item of this type and returns the one whose SKU matches the
        // inventory, or null.
        purchase = IabUtils.findOwnedPurchase(this, purchaseType());

        //do we own any active purchase?
        if (purchase == null) {
            // With nothing owned there is nothing to verify, so dispatch runs with a null result.
            dispatchPurchase(view, null);
        } else {
            //verify and then continue
            verifyPurchase();
        }
    }

    /**
     * Called with a null result from checkOwnedPurchases and with the server's result from
     * InventoryCallback. Action 0 goes to PurchaseDispatcher and action 1 to the subscription
     * path.
     */
    private void dispatchPurchase(IabView view, PurchaseResult result) throws Exception {


        switch (purchaseFlow.getAction()) {
            case 0:
                //process these purchases
                PurchaseDispatcher.dispatch(purchaseFlow, view, this, purchase, result);
                break;
            case 1:
                checkSubscriptionHandle(view, result);
                break;
            default:
                throw new RuntimeException("invalid action " + purchaseFlow.getAction());
        }


    }

    /**
     * Sends the owned purchase to the server. InventoryCallback receives the PurchaseResult and
     * re-enters dispatchPurchase with it.
     */
    private void verifyPurchase() {
        //verify this purchase

        final PurchaseApi api = getComponent().getModelComponent().getPurchaseApi();
        api.submitPurchase(purchaseFlow, inventory, purchase, new InventoryCallback());
    }

    /**
     * Returns true after reporting the failure when the service answers nonzero for this API
     * version and type; the caller must stop then.
     */
    private boolean rejectIfUnsupported(IabView view, String purchaseType) throws RemoteException {
        if (billingService.isBillingSupported(purchaseFlow.getTarget().getApiVersion(),
                CoffinLauncher.getAppContext().getPackageName(), purchaseType) != 0) {
            if (inventory != null && inventory.dismissOnError()) {
                view.dismiss();
            } else
                view.showFailure();
            return true;
        }
        return false;
    }

    /**
     * Package-private so PurchaseDispatcher can call it. The result returns to the fragment and,
     * through it, to onActivityResult with request code 47422.
     */
    void launchBuyIntent(IabView view, String skuType) throws Exception {
        final Fragment fragment = view.getFragment();

        Bundle buyIntentBundle;
        Bundle extra = new Bundle();
        // Only subscriptions carry the account id, and only when it is non-empty. The extras
        // bundle is sent only when the target supports extra params.
        if (purchaseFlow.getAction() == 1) {
            if (!"".equals(purchaseFlow.getAccountId()))
                extra.putString("accountId", purchaseFlow.getAccountId());
        }
        if (purchaseFlow.getTarget().supportsExtraParams()) {
            buyIntentBundle = billingService.getBuyIntentExtraParams(purchaseFlow.getTarget().getApiVersion(),
                    CoffinLauncher.getAppContext().getPackageName(), inventory.getSku(),
                    skuType, inventory.getDeveloperPayload(), extra);
        } else {
            buyIntentBundle = billingService.getBuyIntent(purchaseFlow.getTarget().getApiVersion(),
                    CoffinLauncher.getAppContext().getPackageName(), inventory.getSku(),
                    skuType, inventory.getDeveloperPayload());
        }

        // A nonzero RESPONSE_CODE in the bundle is an error; a missing code counts as success.
        if (IabUtils.isError(buyIntentBundle)) {
            if (inventory != null && inventory.dismissOnError()) {
                view.dismiss();
            } else
                view.showError();
            return;
        }
        final PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
        // A success code alone is not enough; the bundle must also hold a BUY_INTENT.
        if (pendingIntent == null) {
            if (inventory != null && inventory.dismissOnError()) {
                view.dismiss();
            } else
                view.showError();
            return;
        }
        // Starting from the fragment routes the result to IabFragment.onActivityResult, which
        // forwards it here.
        fragment.startIntentSenderForResult(pendingIntent.getIntentSender(), 47422, new Intent(), 0, 0, 0, new Bundle());
    }

    private void checkSubscriptionHandle(IabView view, PurchaseResult result) throws Exception {
        // Only handle 0 is accepted for subscriptions. The thrown exception is turned into dismiss
        // or the error screen by startPurchase or InventoryCallback.
        if (purchaseFlow.getHandle() != 0)
            throw new IllegalStateException("cannot process subscription handle SYNC");
        handleSubscription(view, result);
    }

    /**
     * Not owned: buy a subscription. Owned with no result yet, or the server asks to resubmit:
     * complete through PurchaseApi. Otherwise finish with the server's message. Every branch
     * passes a null query type, so subscriptions are never consumed.
     */
    private void handleSubscription(IabView view, PurchaseResult result) throws Exception {
        if (purchase == null) {
            launchBuyIntent(view, "subs");
        } else if (result == null) {
            IabUtils.queryPurchases(this, null);
        } else if (result.shouldResubmit()) {
            IabUtils.queryPurchases(this, null);
        } else {
            IabUtils.consumeToken(this, result.getMessage(), null);
        }
    }

    /**
     * The same string is used for the support check and for the ownership query.
     */
    private String purchaseType() {
        switch (purchaseFlow.getAction()) {
            case 0:
                return "inapp";
            case 1:
                return "subs";
            default:
                throw new RuntimeException("invalid action " + purchaseFlow.getAction());
        }
    }


    /**
     * Connecting continues the purchase; a disconnect clears all billing state.
     */
    private class BillingServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            unbindBillingService();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (isFinished())
                return;
            // Wraps the binder in the AIDL proxy that every later billing call uses.
            billingService = IInAppBillingService.Stub.asInterface(service);
            startPurchase();
        }
    }

    /**
     * Receives the verification result of submitPurchase.
     */
    private class InventoryCallback implements PurchaseApi.PurchaseResultCallback {

        @Override
        public void onSuccess(PurchaseResult result) {
            if (isFinished())
                return;
            IabView view = (IabView) getView();
            try {
                dispatchPurchase(view, result);
            } catch (Exception e) {
                // Errors thrown while dispatching, such as a failed buy intent call, land here.
                if (inventory != null && inventory.dismissOnError()) {
                    view.dismiss();
                } else
                    view.showError();
            }
        }

        @Override
        public void onFailure(Exception e) {
            if (isFinished())
                return;
            IabView view = (IabView) getView();
            if (inventory != null && inventory.dismissOnError()) {
                view.dismiss();
            } else
                view.showFailure();
        }
    }

    /**
     * Receives the inventory from queryInventory. A failure shows the close screen, whose button
     * retries start.
     */
    private class SetupCallback implements PurchaseApi.PurchaseDataCallback {
        @Override
        public void onSuccess(Inventory inventory) {
            if (isFinished())
                return;
            // Must be set before start, otherwise start would only call loadInventory again.
            DefaultIabPresenter.this.inventory = inventory;
            start();
        }

        @Override
        public void onFailure(Exception e) {
            if (isFinished())
                return;
            IabView view = (IabView) getView();
            view.showClose();
        }
    }
}
