/*
 * Confirmation dialog for extracting an archive: the message names the archive file, cancel just
 * closes, and OK closes and then passes the path on by local broadcast for the receiver to do the
 * work.
 */
package com.talnerix.zipfile.unzipfile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Window;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talnerix.zipfile.unzipfile.R;

import java.io.File;

/**
 * Offers to extract the archive being browsed; on confirm ChildrenItemFragment extracts it on
 * the "onSuccessExtracrt" broadcast.
 */
public class DialogMessageExtract {

    public void show(final Activity activity, final String archivePath) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message_extract);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(
                activity.getString(R.string.dialog_extract_message, new File(archivePath).getName()));
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            // Closed before sending, so the dialog is gone whatever the receiver does.
            dialog.dismiss();
            Intent intent = new Intent("onSuccessExtracrt");
            // The path travels in an extra keyed by the same string as the action, so the receiver
            // reads it with that key.
            intent.putExtra("onSuccessExtracrt", archivePath);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        });
        dialog.show();
    }
}
