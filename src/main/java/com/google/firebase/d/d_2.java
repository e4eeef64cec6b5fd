package com.google.firebase.d;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Heartbeat bookkeeping (firebase-common's HeartBeatInfoStorage): the last time each SDK's
 * heartbeat, and the global one, was sent, kept in SharedPreferences. "Once a day" means at least
 * 24 hours after the last one.
 */
public class d_2 {

    private static final String GLOBAL = "fire-global";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static d_2 instance;

    private final Context context;
    private final SharedPreferences preferences;

    private d_2(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context.
     */
    public static synchronized d_2 a(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new d_2(appContext);
        }
        return instance;
    }

    /**
     * True, and millis stored as the SDK's last heartbeat, when none was sent in the 24 hours
     * before millis.
     */
    public synchronized boolean a(String sdkName, long millis) {
        if (preferences.contains(sdkName) && millis - preferences.getLong(sdkName, 0) < DAY_MILLIS) {
            return false;
        }
        preferences.edit().putLong(sdkName, millis).apply();
        return true;
    }

    /**
     * The same rule for the global heartbeat.
     */
    public synchronized boolean a(long millis) {
        return a(GLOBAL, millis);
    }
}
