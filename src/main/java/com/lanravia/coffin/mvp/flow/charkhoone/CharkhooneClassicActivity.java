/*
 * Hosts one in-app purchase through the Charkhoone billing helper and returns it to the calling
 * fragment as an activity result. onCreate either delivers a mock purchase after a delay, or
 * initialises the SDK and creates a loader that owns the IabHelper so the helper survives
 * configuration changes; on recreation the existing loader is only re-attached. Setup completion
 * launches the purchase flow, whose response comes back through onActivityResult to the helper.
 * The purchase listener then finishes with RESULT_OK and the purchase, or with RESULT_CANCELED.
 */
package com.lanravia.coffin.mvp.flow.charkhoone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;

import com.android.billingclient.util.IabHelper;
import com.android.billingclient.util.IabResult;
import com.android.billingclient.util.Purchase;

import com.lanravia.coffin.model.data.flow.CharkhooneClassicFlow;
import com.lanravia.coffin.core.CoffinUtils.StringUtils;

import net.jhoobin.jhub.CharkhoneSdkApp;
import net.jhoobin.jhub.util.AccountUtil;

public class CharkhooneClassicActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<CharkhooneClassicActivity.PurchaseFlow> {

    /**
     * Starting from the fragment sends the result to the fragment's onActivityResult with the
     * given request code; the flow travels as a parcelable extra.
     */
    static void start(Fragment fragment, CharkhooneClassicFlow flow, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CharkhooneClassicActivity.class);
        intent.putExtra("flow", flow);
        fragment.startActivityForResult(intent, requestCode);
    }

    private CharkhooneClassicFlow flow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flow extra is a precondition: start always sets it, and every later step reads it.
        flow = getIntent().getParcelableExtra("flow");

        if (flow.isMock()) {
            deliverMockPurchase();
            return;
        }

        // The SDK is initialised with the app id and secret before any helper setup begins.
        CharkhoneSdkApp.initSdk(getApplicationContext(), new String[]{flow.getAppId(), flow.getAppSecret()});

        // Loader id 1447 ties this activity to one retained PurchaseLoader. After recreation
        // getLoader returns it again, so setup runs once per purchase and the new activity is only
        // attached as the callback target.
        Loader loader = getSupportLoaderManager().getLoader(1447);
        if (loader == null) {
            Bundle loaderBundle = new Bundle();
            loaderBundle.putString("pk", flow.getPk());
            // An absent msisdn is stored as an empty string, which attachMsisdn treats as no
            // number.
            loaderBundle.putString("msisdn", flow.getMsisdn() != null ? flow.getMsisdn() : "");
            PurchaseLoader purchaseLoader = (PurchaseLoader) getSupportLoaderManager().initLoader(1447, loaderBundle, this);
            // Attaching must come before startSetup, because the setup and purchase listeners call
            // back into the attached activity.
            purchaseLoader.attach(this);
            purchaseLoader.startSetup();
        } else {
            ((PurchaseLoader) loader).attach(this);
        }
    }

    // mock flows skip billing and return the prepared purchase after a short delay
    private void deliverMockPurchase() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finishWithPurchase(flow.getMockPurchase());
            }

        }, 2000);
    }

    /**
     * Used for every billing failure; the fragment handles any non-OK result by calling
     * startPurchase.
     */
    private void cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a mock flag is saved; the flow itself is read again from the intent in onCreate.
        outState.putBoolean("mock", flow != null && flow.isMock());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Purchase responses arrive here because launchPurchaseFlow was given this activity. They
        // are offered to the helper first; a missing loader, a missing helper or an unhandled
        // result falls back to super.
        Loader loader = getSupportLoaderManager().getLoader(1447);
        if (loader == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        IabHelper helper = ((PurchaseLoader) loader).purchaseFlow.helper;
        if (helper == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (!helper.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back presses are swallowed so the user cannot leave mid-purchase; the activity ends through
     * the listeners' results or the mock delivery.
     */
    @Override
    public void onBackPressed() {

    }

    private void finishWithPurchase(CharkhoonePurchase purchase) {
        Intent intent = new Intent();
        intent.putExtra("purchase", purchase);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public Loader<PurchaseFlow> onCreateLoader(int id, Bundle args) {
        // Builds the loader from the bundle filled in onCreate; the helper is created with the pk
        // string.
        return new PurchaseLoader(getApplicationContext(), args.getString("pk"), args.getString("msisdn"));
    }

    /**
     * Left empty because the loader shown never calls deliverResult; it only keeps the purchase
     * flow alive.
     */
    @Override
    public void onLoadFinished(Loader<PurchaseFlow> loader, PurchaseFlow data) {
    }

    @Override
    public void onLoaderReset(Loader<PurchaseFlow> loader) {
        // disposeWhenFinished defers disposal until any pending async helper operation ends.
        IabHelper helper = ((PurchaseLoader) loader).purchaseFlow.helper;
        if (helper == null) return;

        helper.disposeWhenFinished();
    }

    /**
     * Receives the helper's setup result and, on success, starts the purchase on the attached
     * activity. The activity field is mutable so a recreated activity can replace it.
     */
    static class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
        private final PurchaseFlow purchaseFlow;
        private final String msisdn;
        private CharkhooneClassicActivity activity;

        SetupFinishedListener(PurchaseFlow purchaseFlow, String msisdn) {
            this.purchaseFlow = purchaseFlow;
            this.msisdn = msisdn;
        }

        public void setActivity(CharkhooneClassicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onIabSetupFinished(IabResult result) {
            if (!result.isSuccess()) {
                activity.cancelAndFinish();
                return;
            }

            attachMsisdn();

            try {
                // Request code 1547 marks the purchase response that onActivityResult forwards to
                // the helper; the sku and developer payload come from the flow.
                purchaseFlow.helper.launchPurchaseFlow(activity, activity.flow.getSku(),
                        1547, purchaseFlow.purchaseListener, activity.flow.getDeveloperPayload());
            } catch (IabHelper.IabAsyncInProgressException e) {
                activity.cancelAndFinish();
            }
        }

        // hands a known phone number to the billing flow instead of the stored account
        private void attachMsisdn() {
            // A null or empty msisdn attaches nothing and leaves the stored account in place.
            if (StringUtils.isNullOrEmpty(msisdn)) return;
            AccountUtil.removeAccount();
            Intent intent = new Intent();
            intent.putExtra("msisdn", msisdn);
            purchaseFlow.helper.setFillInIntent(intent);
        }
    }

    /**
     * Converts the helper's purchase result into this activity's result. A failure cancels; a
     * success returns the converted purchase under the "purchase" key that the fragment reads.
     */
    static class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

        private CharkhooneClassicActivity activity;

        public void setActivity(CharkhooneClassicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            if (result.isFailure()) {
                activity.cancelAndFinish();
                return;
            }

            Intent returnIntent = new Intent();
            returnIntent.putExtra("purchase", CharkhoonePurchase.fromPurchase(info));
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.finish();
        }
    }

    /**
     * Groups the helper with its two listeners. It is created once per loader and re-attached to
     * each new activity instance.
     */
    public static class PurchaseFlow {
        private final IabHelper helper;
        private final PurchaseFinishedListener purchaseListener;
        private final SetupFinishedListener setupListener;


        PurchaseFlow(IabHelper helper, String msisdn) {
            this.helper = helper;
            setupListener = new SetupFinishedListener(this, msisdn);
            purchaseListener = new PurchaseFinishedListener();
        }

        public void attach(CharkhooneClassicActivity activity) {
            setupListener.setActivity(activity);
            purchaseListener.setActivity(activity);
        }
    }

    /**
     * A loader used only as a holder that outlives configuration changes; it owns the purchase
     * flow and loads no data.
     */
    public static class PurchaseLoader extends Loader<PurchaseFlow> {

        private final PurchaseFlow purchaseFlow;

        PurchaseLoader(Context context, String pk, String msisdn) {
            super(context);
            this.purchaseFlow = new PurchaseFlow(new IabHelper(context, pk), msisdn);
        }

        public void attach(CharkhooneClassicActivity activity) {
            purchaseFlow.attach(activity);
        }

        public void startSetup() {
            purchaseFlow.helper.startSetup(purchaseFlow.setupListener);
        }

        /**
         * Releases the helper when the loader itself is reset, using the same deferred disposal as
         * onLoaderReset.
         */
        @Override
        protected void onReset() {
            super.onReset();
            IabHelper helper = purchaseFlow.helper;
            if (helper == null) return;

            helper.disposeWhenFinished();
        }
    }

}
