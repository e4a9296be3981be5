/*
 * Sets up process-wide services when the application starts. attachBaseContext installs multidex
 * support and records the application context in a static field. onCreate then runs, in order,
 * Firebase and Fabric setup, logging and preference flags, AceApplication with this app's item
 * factory, language and Rtlizer setup, the web-service layer, AccessTokenManager, the
 * DownloadManager and CheckReceiver scheduling. createMainIntent and getAppContext give other code
 * static access to the main activity intent and to the stored context.
 */
package com.lanravia.fivemin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import com.app.BaseApplication;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.firebase.FirebaseApp;
import com.lanravia.ace.core.AceApplication;
import com.lanravia.ace.core.util.LanguageManager;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.acetype.AceTypeProvider;
import com.lanravia.fivemin.acetype.DownloadNotificationProvider;
import com.lanravia.fivemin.acetype.ResponseHandler;
import com.lanravia.fivemin.acetype.RtlEnabledPolicy;
import com.lanravia.fivemin.activity.MainActivity;
import com.lanravia.fivemin.operation.check.CheckReceiver;
import com.lanravia.fivemin.util.AccessTokenManager;
import com.lanravia.nargeel.rtlizer.RtlizerConfig;

import io.fabric.sdk.android.Fabric;

import com.lanravia.nargeel.rtlizer.Rtlizer;
import ir.quavilin.smartdownload.DownloadManager;
import ir.quavilin.smartutil.HashUtils;
import ir.quavilin.smartutil.Logger;
import ir.quavilin.smartutil.StorageUtils;
import ir.quavilin.smartwebservice.WebserviceManager;

public class FiveMinApp extends BaseApplication {
    /**
     * Written in attachBaseContext, which runs before onCreate, so getAppContext returns null only
     * before the application has been attached.
     */
    static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached and before any other setup, so
        // classes from secondary dex files can load during onCreate.
        MultiDex.install(this);
        appContext = this;
    }

    public static Intent createMainIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        Fabric.with(this, new Answers(), new Crashlytics());
        Logger.setEnabled(false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // commit writes synchronously, unlike apply, so the disabled flag is stored before the
        // following initialisers run.
        preferences
                .edit()
                .putBoolean("MonoCrash.enable", false)
                .commit();
        // AceTypeProvider supplies the item types and the JSON parsing for every AceType the
        // framework builds.
        AceApplication.init(this, new AceTypeProvider());
        LanguageManager.applyLanguage(this);
        Rtlizer.initialise("NotoNaskhArabicUI-Regular.ttf",
                getResources().getDimension(R.dimen.multiLineSpacing),
                null,
                new RtlEnabledPolicy());
        // A second, separate RtlEnabledPolicy instance is also set on RtlizerConfig.
        RtlizerConfig.setPolicy(new RtlEnabledPolicy());
        WebserviceManager.init(this,
                StorageUtils.getCacheSubdir(this, HashUtils.base64Encode("WebServiceCache")),
                ResponseHandler.getInstance());
        AccessTokenManager.init();
        DownloadManager.start(this, new DownloadNotificationProvider(), null);
        CheckReceiver.schedule(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
