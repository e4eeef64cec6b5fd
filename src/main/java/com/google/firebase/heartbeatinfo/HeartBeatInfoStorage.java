package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Heartbeat bookkeeping (firebase-common's HeartBeatInfoStorage): the last time each SDK's
 * heartbeat, and the global one, was sent, kept in SharedPreferences. "Once a day" means at least
 * 24 hours after the last one.
 */
public class HeartBeatInfoStorage {

    private static final String GLOBAL = "fire-global";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static HeartBeatInfoStorage instance;

    private final Context context;
    private final SharedPreferences preferences;

    private HeartBeatInfoStorage(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context.
     */
    public static synchronized HeartBeatInfoStorage getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new HeartBeatInfoStorage(appContext);
        }
        return instance;
    }

    /**
     * True, and millis stored as the SDK's last heartbeat, when none was sent in the 24 hours
     * before millis.
     */
    public synchronized boolean shouldSendSdkHeartBeat(String sdkName, long millis) {
        if (preferences.contains(sdkName) && millis - preferences.getLong(sdkName, 0) < DAY_MILLIS) {
            return false;
        }
        preferences.edit().putLong(sdkName, millis).apply();
        return true;
    }

    /**
     * The same rule for the global heartbeat.
     */
    public synchronized boolean shouldSendGlobalHeartBeat(long millis) {
        return shouldSendSdkHeartBeat(GLOBAL, millis);
    }
}
