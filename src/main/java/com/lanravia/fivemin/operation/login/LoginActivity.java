/*
 * Runs the login flow from CoffinLauncher as soon as the activity is created, with the toolbar
 * hidden. showLoginFlow reads the current access token and builds the launcher. An anonymous
 * ConfigurationSetter fills in the general settings, the web service metadata carrying that token,
 * and the UI text, font and screen layouts. When the flow returns, onActivityResult clears the
 * pending restart, passes the result to the base class, posts a cancel and finishes, so the
 * activity never outlives one flow.
 */
package com.lanravia.fivemin.operation.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Target;
import com.lanravia.ace.core.util.BusEvent;
import com.lanravia.clipo.R;
import com.lanravia.coffin.CoffinLauncher;
import com.lanravia.coffin.ConfigurationSetter;
import com.lanravia.coffin.model.configuration.AppearanceConfig;
import com.lanravia.coffin.model.configuration.CoffinConfig;
import com.lanravia.coffin.model.configuration.MetaData;
import com.lanravia.coffin.model.configuration.i18n.HardCodeFarsiI18n;
import com.lanravia.coffin.model.configuration.resources.ResourceIdProvider;
import com.lanravia.fivemin.activity.FiveMinTargetActivity;
import com.lanravia.fivemin.util.AccessTokenManager;
import ir.quavilin.smartutil.TextProvider;

public class LoginActivity extends FiveMinTargetActivity {

    /**
     * Given to the flow as its request code in configureGeneral; onActivityResult does not compare
     * against it.
     */
    public static int coffinRequestCode = 12322;

    public static Intent newIntent(Context context) {
        // The title comes from the login string resource, the second argument is null, and the
        // type is looked up by its key before the Target is wrapped in an intent for this
        // activity.
        Target td = new Target(context.getString(R.string.login), null, AceType.get("12:1"));
        return createIntent(context, LoginActivity.class, td, true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setVisibility(View.GONE);
        // onCreate also runs when the activity is re-created, so every creation starts a new flow.
        showLoginFlow();
    }

    @Override
    public TextProvider getContainerFragment() {
        // Each call returns a fresh LoginFragment built with shadow set to false.
        return LoginFragment.newInstance(false);
    }


    private void showLoginFlow() {

        // The token is read once, here, and captured by configureWebService. A token that changes
        // after this point is not seen by this launch.
        final String token = AccessTokenManager.getInstance().getToken();

        final CoffinLauncher coffinLauncher = new CoffinLauncher.Builder()
                .setConfigurator(new ConfigurationSetter() {
                    @Override
                    public void configureGeneral(CoffinConfig configuration) {
                        configuration.setRequestCode(coffinRequestCode);
                        configuration.reset();
                        // Country code and locale are set after reset(), so they take
                        // precedence over any defaults it applies.
                        configuration.setCountryCode("ir");
                        configuration.setTag("ir");
                    }

                    @Override
                    public void configureWebService(MetaData metaData) {
                        metaData.setTitle("https://ws2.media.example/v2/coffin/login");
                        // Sends the token captured in showLoginFlow as the access-token parameter.
                        metaData.putParam("access-token", token);
                    }

                    @Override
                    public void configureUi(AppearanceConfig appearance) {
                        appearance.setI18n(new HardCodeFarsiI18n());
                        appearance.setFontPath("NotoNaskhArabicUI-Regular.ttf");
                        // Maps the flow's three screens to this app's layouts: mobile number
                        // entry, the loading view while checking, and the confirmation screen.
                        appearance.setStyle(new ResourceIdProvider() {
                            @Override
                            public int getUserIdResId() {
                                return R.layout.coffin_insert_mobile;
                            }

                            @Override
                            public int getCheckViewResId() {
                                return R.layout.coffin_loading;
                            }

                            @Override
                            public int getOtpResId() {
                                return R.layout.coffin_confirm;
                            }

                        });
                    }

                }).setActivity(this).build();

        // setActivity(this) ties the flow to this activity, and the activity then waits for
        // onActivityResult to end it.
        coffinLauncher.start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, success or cancel and with any request code, ends the same way: clear the
        // pending restart, let a login result store its token and post the refresh, post a cancel
        // for whoever still waits (after a refresh nobody does), then close.
        setRestartPending(false);
        super.onActivityResult(requestCode, resultCode, data);
        BusEvent.postCancel();
        finish();

    }

}
