/*
 * Builds a launcher from an activity or fragment plus a ConfigurationSetter and records the host's
 * application context in a static field. On launch it lets the setter fill fresh web service,
 * general and appearance configurations, then starts CoffinActivity with them. The builder checks
 * that a host and a configurator exist, and when both hosts are given the activity is used. Each
 * launch call creates new configuration objects, so the setter runs again every time.
 */
package com.lanravia.coffin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.lanravia.coffin.model.configuration.AppearanceConfig;
import com.lanravia.coffin.model.configuration.CoffinConfig;
import com.lanravia.coffin.model.configuration.MetaData;
import com.lanravia.coffin.mvp.core.CoffinActivity;

public class CoffinLauncher {

    private CoffinLauncher(Builder builder) {
        this.configurator = builder.configurator;
        this.activity = builder.activity;
        this.fragment = builder.fragment;

        /*
         * init application context here.
         */
        initAppContext();
    }


    /**
     * Static so any code can reach it through getAppContext; it holds the application context, not
     * the activity, and stays null until a launcher is built.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Prefers the activity; a fragment not yet attached to a host has no context and is rejected.
     */
    private void initAppContext() {
        if (null != activity) {
            appContext = activity.getApplicationContext();
        } else if (null != fragment) {
            Context context = fragment.getContext();
            if (context == null) throw new IllegalArgumentException("fragment has no host (context)");
            appContext = context.getApplicationContext();
        }
    }


    public static final class Builder {

        private ConfigurationSetter configurator;
        private Activity activity;
        private Fragment fragment;

        public Builder setConfigurator(ConfigurationSetter configurator) {
            this.configurator = configurator;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        /**
         * Throws NullPointerException when no host or no configurator is set; setting both hosts
         * only logs a warning.
         */
        public CoffinLauncher build() {
            if (null == activity && null == fragment)
                throw new NullPointerException("Activity and Fragment is not set. Set one at least");

            if (null == configurator) throw new NullPointerException("Configuration not specified");

            if (null != activity && null != fragment)
                Log.w("Coffin", "both Fragment and Activity are set. Will use activity to start coffin");


            return new CoffinLauncher(this);
        }
    }


    private ConfigurationSetter configurator;
    private Activity activity;
    private Fragment fragment;


    public void start() {
        // Starts with "en", the language LocaleHelper also falls back to when nothing is saved.
        launch("en");
    }

    /**
     * @param initiateLanguage language to start coffin with
     */
    public void launch(String initiateLanguage) {
        CoffinConfig coffinConfig = new CoffinConfig();

        MetaData metaData = new MetaData();
        AppearanceConfig appearanceConfig = new AppearanceConfig();

        /*
         * calling the configurations
         */
        configurator.configureWebService(metaData);
        // Added after configureWebService runs, so the version parameter goes in after the
        // setter's own parameters.
        metaData.putParam("X-Coffin-Version", "1.5.5-beta-1");

        configurator.configureGeneral(coffinConfig);
        configurator.configureUi(appearanceConfig);

        /*
         * validate configurations and throw required exceptions (if any)
         */
        validateConfiguration(metaData);


        // the activity takes precedence when both are set
        if (null != fragment && null != activity) {
            CoffinActivity.start(activity, coffinConfig, metaData, appearanceConfig, initiateLanguage);
            return;
        }


        if (null != activity) {
            CoffinActivity.start(activity, coffinConfig, metaData, appearanceConfig, initiateLanguage);
        } else if (null != fragment) {
            CoffinActivity.start(fragment, coffinConfig, metaData, appearanceConfig, initiateLanguage);
        } else {
            throw new IllegalArgumentException("either fragment or activity must be set");
        }

    }

    /**
     * Only the title is checked; a null title stops the launch with a NullPointerException before
     * any activity starts.
     */
    private void validateConfiguration(MetaData metaData) {
        if (metaData.getTitle() == null)
            throw new NullPointerException("Initiate URL is not set in the Web Service Configuration");

    }
}
