/*
 * Two small helpers: an indeterminate progress dialog that touches outside it never close, and a
 * check for a removable card.
 */
package com.talnerix.zipfile.unzipfile.utils;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;

public class AppUtils {

    public static ProgressDialog createProgressDialog(Context context, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    // A removable card shows up as a second app-specific external files dir.
    public static boolean isSdCardAvailable(Context context) {
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        // Index 0 is primary storage; a null second entry means that volume is not mounted.
        return dirs.length > 1 && dirs[1] != null;
    }
}
