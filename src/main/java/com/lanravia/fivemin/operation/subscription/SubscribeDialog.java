/*
 * Shows a dialog with one subscribe button whose click launches CoffinLauncher, configured from a
 * Target, and then closes the dialog. show stores the Target in the arguments under "target", and
 * onCreateView inflates the layout, adjusts the window and wires the button. submitSubscription
 * reads the target's user_id and auto_next params and the current access token. It passes them to
 * an anonymous ConfigurationSetter that fills the general, web service and UI settings.
 */
package com.lanravia.fivemin.operation.subscription;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.R;
import com.lanravia.coffin.CoffinLauncher;
import com.lanravia.coffin.ConfigurationSetter;
import com.lanravia.coffin.model.configuration.AppearanceConfig;
import com.lanravia.coffin.model.configuration.CoffinConfig;
import com.lanravia.coffin.model.configuration.MetaData;
import com.lanravia.coffin.model.configuration.resources.ResourceIdProvider;
import com.lanravia.fivemin.util.AccessTokenManager;

import com.lanravia.nargeel.rtlizer.RtlButton;

public class SubscribeDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Handed to CoffinConfig.setRequestCode on every launch. Because it is static and not final,
     * an assignment anywhere changes the code used by all later launches.
     */
    public static int REQUEST_CODE = 12321;
    View view;
    RtlButton button;

    public static void show(FragmentManager fragmentManager, Target target) {
        Bundle bundle = new Bundle();
        // The key "target" must match the one submitSubscription reads back with getParcelable,
        // and Target must be Parcelable to go into the Bundle.
        bundle.putParcelable("target", target);
        SubscribeDialog dialog = new SubscribeDialog();
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "SubscribeDialog");
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        view = layoutInflater.inflate(R.layout.subscribe_dialog, viewGroup, false);
        // setupWindow runs before the view is returned because it works on getDialog()'s window,
        // and a window feature request has to come before the content is set.
        setupWindow();
        bindButton();
        return view;
    }

    private void bindButton() {
        // The layout must contain btn_subscribe as an RtlButton. Otherwise the cast or
        // setOnClickListener throws while the view is being created.
        button = (RtlButton) view.findViewById(R.id.btn_subscribe);
        button.setOnClickListener(this);
    }


    // No title bar and a transparent window background.
    public void setupWindow() {
        getDialog().getWindow().requestFeature(1);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View v) {
        if (v == button) {
            submitSubscription();
        }
    }


    private void submitSubscription() {
        // The arguments come from show; without them getArguments() returns null and this line
        // throws a NullPointerException.
        Target target = getArguments().getParcelable("target");
        final String userId = target.getParam("user_id");
        final String autoNext = target.getParam("auto_next");
        final String accessToken = AccessTokenManager.getInstance().getToken();


        new CoffinLauncher.Builder()
                .setConfigurator(new ConfigurationSetter() {
                    @Override
                    public void configureGeneral(CoffinConfig config) {
                        config.setRequestCode(REQUEST_CODE);
                        config.setTag("ir");
                        config.setCountryCode("ir");

                        if (userId != null) {
                            // Plain string concatenation, so a user_id of "123" gives "98123".
                            // When the param is absent, no phone number is set.
                            config.setPhoneNumber("98" + userId);
                        }

                        if (autoNext != null) {
                            // Only presence counts here: any non-null auto_next, whatever its
                            // value, marks the config completed.
                            config.markCompleted();
                        }

                    }

                    @Override
                    public void configureWebService(MetaData metadata) {
                        metadata.setTitle(target.getUrl());
                        metadata.putParam("access-token", accessToken);
                    }

                    @Override
                    public void configureUi(AppearanceConfig config) {
                        config.setI18n(new PersianStrings());
                        config.setFontPath("NotoNaskhArabicUI-Regular.ttf");
                        config.setStyle(new ResourceIdProvider() {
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
                })
                .setActivity(getActivity())
                .build()
                .start();

        // dismiss runs as soon as start() returns, so the dialog closes whether or not the
        // launched flow later succeeds.
        dismiss();
    }
}
