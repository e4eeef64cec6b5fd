/*
 * Process-wide helper that holds the Application once init has run. It keeps the sort choice in a
 * private preferences file and shows or hides the soft keyboard through the input method service.
 * init must come before getInstance and before the static token calls, because preferences() reads
 * the application from the instance; before init, getInstance returns null.
 */
package com.talnerix.zipfile.unzipfile.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AppHelper {

    private static final String PREFS_NAME = "app_helper";
    private static final String KEY_TOKEN = "sort_token";
    // FileUtils.logSortEvent falls back to the "date" field; the list starts in date order.
    private static final String DEFAULT_TOKEN = "dateAscending";

    /**
     * Set only by init; a second init replaces it.
     */
    private static AppHelper instance;

    private final Application application;

    private AppHelper(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        instance = new AppHelper(application);
    }

    public static AppHelper getInstance() {
        return instance;
    }

    private static SharedPreferences preferences() {
        // Each call fetches the preferences through the instance's application, so a token call
        // before init fails here.
        return instance.application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // The sort key: field (name, type, size, date) followed by Ascending or Descending.
    public static void setToken(String token) {
        preferences().edit().putString(KEY_TOKEN, token).apply();
    }

    // Never null: FileUtils.listFileInfos switches on it.
    public static String getToken() {
        String token = preferences().getString(KEY_TOKEN, DEFAULT_TOKEN);
        // Guards against a null from getString, so callers always get a usable token.
        return token != null ? token : DEFAULT_TOKEN;
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * True only when the input method service exists and currently has a text field accepting
     * input.
     */
    public boolean isKeyboardAccepting() {
        InputMethodManager imm = inputMethodManager();
        return imm != null && imm.isAcceptingText();
    }

    public void setKeyboardVisible(Activity activity, boolean visible) {
        if (activity == null) {
            return;
        }
        // Falls back to the decor view when nothing has focus, so the keyboard can still be
        // hidden.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        setSoftInputVisible(visible, view);
    }

    public void setSoftInputVisible(boolean visible, View view) {
        InputMethodManager imm = inputMethodManager();
        if (imm == null || view == null) {
            return;
        }
        if (visible) {
            // Requests focus first, because showSoftInput acts on the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding goes by the window token, so any view in the window can close the keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
