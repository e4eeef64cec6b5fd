package com.talnerix.zipfile.unzipfile.utils;

import android.content.Context;

import com.talnerix.zipfile.unzipfile.utils.billing.Purchase;

/**
 * Analytics events, written to the app's log.
 */
public class AnalyticsLogger {

    private static final String TAG = "AnalyticsLogger";

    // Events go to the log, so there is nothing to set up.
    public static void init(Context appContext) {
        LogUtils.debug(TAG, "init " + appContext.getPackageName());
    }

    public static void logEvent(String event) {
        LogUtils.debug(TAG, "event: " + event);
    }

    public static void logPurchaseStart(String sku) {
        logEvent("purchase_start sku=" + sku);
    }

    public static void logPurchaseCancelled(String sku) {
        logEvent("purchase_cancelled sku=" + sku);
    }

    // The purchase is null when the store returned none.
    public static void logPurchaseError(Purchase purchase, int code, String message) {
        logEvent("purchase_error sku=" + skuOf(purchase) + " code=" + code + " message=" + message);
    }

    public static void logPurchaseSuccess(Purchase purchase) {
        logEvent("purchase_success sku=" + skuOf(purchase));
    }

    private static String skuOf(Purchase purchase) {
        return purchase != null ? purchase.getSku() : null;
    }
}
