package com.talnerix.zipfile.unzipfile.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = AppConstants.logTag;

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    // android.util.Log throws on a null message, so null is logged as "null".
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
