/*
 * Decides whether automatic data collection defaults to on and exposes the answer through
 * isEnabled(). The value comes from a per-name SharedPreferences entry when one is stored,
 * otherwise from the app manifest's meta-data, and it is true when neither holds it or the package
 * lookup fails. The constructor must assign the context and the preferences before it resolves the
 * value, because readAutoDataCollectionEnabled reads both.
 */
package com.google.firebase.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

import java.util.concurrent.atomic.AtomicBoolean;

public class DataCollectionConfigStorage {

    private final Context applicationContext;
    private final SharedPreferences sharedPreferences;
    private final Publisher publisher;

    private final AtomicBoolean dataCollectionDefaultEnabled;

    public DataCollectionConfigStorage(Context context, String prefsName, Publisher eventListener) {
        applicationContext = directBootSafe(context);
        // The file name is the fixed prefix plus prefsName, e.g. prefsName "x" opens
        // "com.google.firebase.common.prefs:x", so each name has its own store.
        sharedPreferences = context.getSharedPreferences("com.google.firebase.common.prefs:" + prefsName,
                Context.MODE_PRIVATE);
        publisher = eventListener;
        // The default is read once here, so later changes to the preference or manifest are not
        // seen by isEnabled() through this field.
        dataCollectionDefaultEnabled = new AtomicBoolean(readAutoDataCollectionEnabled());
    }

    // On API 24+ switches to the device-protected storage context.
    private static Context directBootSafe(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !ContextCompat.isDeviceProtectedStorage(context)) {
            return ContextCompat.createDeviceProtectedStorageContext(context);
        }
        return context;
    }

    public boolean isEnabled() {
        return dataCollectionDefaultEnabled.get();
    }

    private boolean readAutoDataCollectionEnabled() {
        // contains() is checked first because getBoolean's default of true could not tell a stored
        // true from no entry; only a missing entry falls through to the manifest.
        if (sharedPreferences.contains("firebase_data_collection_default_enabled")) {
            return sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
        }
        try {
            PackageManager packageManager = applicationContext.getPackageManager();
            if (packageManager == null) {
                return true;
            }
            ApplicationInfo info = packageManager.getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            // Any missing link (no ApplicationInfo, no meta-data bundle, or no key) means enabled.
            if (info == null || info.metaData == null || !info.metaData.containsKey("firebase_data_collection_default_enabled")) {
                return true;
            }
            return info.metaData.getBoolean("firebase_data_collection_default_enabled");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return true;
    }

}
