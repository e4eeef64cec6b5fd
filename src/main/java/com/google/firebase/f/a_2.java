package com.google.firebase.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

import java.util.concurrent.atomic.AtomicBoolean;

public class a_2 {

    private final Context a;
    private final SharedPreferences b;
    private final Publisher c;

    private final AtomicBoolean d;

    public a_2(Context context, String prefsName, Publisher eventListener) {
        a = a(context);
        // The prefix keeps each prefsName in its own preferences file, so two names never share
        // stored values.
        b = context.getSharedPreferences("com.google.firebase.common.prefs:" + prefsName,
                Context.MODE_PRIVATE);
        c = eventListener;
        // The default is read once here, so later changes to the preference or manifest are not
        // seen by a() through this field.
        d = new AtomicBoolean(b());
    }

    // On API 24+ switches to the device-protected storage context.
    private static Context a(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !ContextCompat.isDeviceProtectedStorage(context)) {
            return ContextCompat.createDeviceProtectedStorageContext(context);
        }
        return context;
    }

    public boolean a() {
        return d.get();
    }

    /**
     * Lookup order: stored preference, then manifest meta-data, then true.
     */
    private boolean b() {
        // The contains check tells an unset key from a stored false before falling back to the
        // manifest.
        if (b.contains("firebase_data_collection_default_enabled")) {
            return b.getBoolean("firebase_data_collection_default_enabled", true);
        }
        try {
            PackageManager packageManager = a.getPackageManager();
            // A missing PackageManager, ApplicationInfo, meta-data bundle or key all count as
            // enabled.
            if (packageManager == null) {
                return true;
            }
            ApplicationInfo info = packageManager.getApplicationInfo(a.getPackageName(), PackageManager.GET_META_DATA);
            if (info == null || info.metaData == null || !info.metaData.containsKey("firebase_data_collection_default_enabled")) {
                return true;
            }
            return info.metaData.getBoolean("firebase_data_collection_default_enabled");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return true;
    }

}
