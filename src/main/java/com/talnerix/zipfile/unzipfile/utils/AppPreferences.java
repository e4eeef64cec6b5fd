/*
 * Typed getters and setters over one private preferences file for purchase and usage state: a VIP
 * flag, a have-purchase flag, a cancel flag and three counters. Every setter writes with apply,
 * and every getter returns a fixed default until a value is stored: false for the VIP flag, true
 * for have-purchase and 0 for the counters. Counters are stored exactly as given; the caller does
 * any incrementing.
 */
package com.talnerix.zipfile.unzipfile.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_VIP_ACCOUNT = "vip_account";
    private static final String KEY_HAVE_PURCHASE = "have_purchase";
    private static final String KEY_COMPRESS_COUNT = "compress_count";
    private static final String KEY_CLICK_TO_START_PURCHASE_COUNT = "click_to_start_purchase_count";
    private static final String KEY_CLICKED_CANCEL_PURCHASE = "clicked_cancel_purchase";
    private static final String KEY_ACTION_COUNT = "action_count";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // Every instance opens the same named file, so writes through one instance are visible
        // through any other.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setVipAccount(boolean vipAccount) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // following getter already sees it.
        preferences.edit().putBoolean(KEY_VIP_ACCOUNT, vipAccount).apply();
    }

    public boolean getVipAccount() {
        return preferences.getBoolean(KEY_VIP_ACCOUNT, false);
    }

    // Backs AppPromotionApplication.startupEnabled, whose default is true until a value is stored.
    public void setHavePurchase(boolean havePurchase) {
        preferences.edit().putBoolean(KEY_HAVE_PURCHASE, havePurchase).apply();
    }

    public boolean getHavePurchase() {
        // Defaults to true, unlike the VIP flag.
        return preferences.getBoolean(KEY_HAVE_PURCHASE, true);
    }

    public int getCompressCount() {
        return preferences.getInt(KEY_COMPRESS_COUNT, 0);
    }

    public void setCompressCount(int count) {
        preferences.edit().putInt(KEY_COMPRESS_COUNT, count).apply();
    }

    public int getClickToStartPurchaseCount() {
        return preferences.getInt(KEY_CLICK_TO_START_PURCHASE_COUNT, 0);
    }

    public void setClickToStartPurchaseCount(int count) {
        preferences.edit().putInt(KEY_CLICK_TO_START_PURCHASE_COUNT, count).apply();
    }

    public void setClickedCancelPurchase(boolean clicked) {
        preferences.edit().putBoolean(KEY_CLICKED_CANCEL_PURCHASE, clicked).apply();
    }

    public int getActionCount() {
        return preferences.getInt(KEY_ACTION_COUNT, 0);
    }

    public void setActionCount(int count) {
        preferences.edit().putInt(KEY_ACTION_COUNT, count).apply();
    }
}
