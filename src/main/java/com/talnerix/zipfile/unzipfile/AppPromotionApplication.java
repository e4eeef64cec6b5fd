/*
 * Runs one-time process setup in onCreate: the default font, crash reporting, a folder at the
 * external storage root, the app's data files, ads, analytics and remote-config defaults. It then
 * loads two persisted flags into static fields. The static getters read those fields, and the
 * setters update both the field and AppPreferences, so the value is reloaded on the next start.
 * settings is created only near the end of onCreate, so either setter needs onCreate to have run.
 */
package com.talnerix.zipfile.unzipfile;

import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talnerix.zipfile.unzipfile.files.FileUtils;
import com.talnerix.zipfile.unzipfile.utils.AnalyticsLogger;
import com.talnerix.zipfile.unzipfile.utils.AppConstants;
import com.talnerix.zipfile.unzipfile.utils.AppHelper;
import com.talnerix.zipfile.unzipfile.utils.AppPreferences;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class AppPromotionApplication extends MultiDexApplication {

    public static Context appContext;
    public static String logTag = "ATAZipFileTool";

    public static AppPreferences settings;
    public static boolean promoEnabled;
    /**
     * Starts as true and keeps that value only until onCreate replaces it with the stored
     * HavePurchase flag.
     */
    private static boolean startupEnabled = true;

    public static AppPreferences getSettings() {
        return settings;
    }

    public static boolean isPromoEnabled() {
        return promoEnabled;
    }

    public static void setPromoEnabled(boolean isEnabled) {
        promoEnabled = isEnabled;
        // Writes the same value as the VipAccount preference, which onCreate reads back into
        // promoEnabled.
        settings.setVipAccount(isEnabled);
    }

    public static boolean isStartupEnabled() {
        return startupEnabled;
    }

    public static void setStartupEnabled(boolean startupEnabled) {
        AppPromotionApplication.startupEnabled = startupEnabled;
        settings.setHavePurchase(startupEnabled);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/SanFranciscoDisplay-Regular.otf").setFontAttrId(R.attr.fontPath).build());
        Fabric.with(this, new Crashlytics());
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.logTag);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // An IOException from preparing the data files is only printed, and startup continues.
        try {
            FileUtils.ensureAppDataFiles(getPackageName());
        } catch (IOException e) {
            e.printStackTrace();
        }

        AppHelper.init(this);
        MobileAds.initialize(this, getString(R.string.google_admob_pub_id));
        AnalyticsLogger.init(appContext);
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
        // settings must exist before the two flags below are read from it.
        settings = new AppPreferences(appContext);
        promoEnabled = settings.getVipAccount();
        startupEnabled = settings.getHavePurchase();

    }
}
