/*
 * Builds a new Dialog on each show call: OK trims the name, refuses an empty or existing one,
 * creates the folder in the current folder and broadcasts a reload; dismissing by any route hides
 * the keyboard.
 */
package com.talnerix.zipfile.unzipfile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.fragment.ChildrenItemFragment;
import com.talnerix.zipfile.unzipfile.screen.activity.MainActivity;
import com.talnerix.zipfile.unzipfile.utils.AppHelper;

import java.io.File;

/**
 * Creates a folder in the folder showing (MainActivity.currentPath), then refreshes the list.
 */
public class DialogCreateFolder {

    public void show(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_create_folder);
        // Opens the keyboard with the dialog so the name can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText editName = dialog.findViewById(R.id.dialog_name);
        dialog.setOnDismissListener(d -> AppHelper.getInstance().setSoftInputVisible(false, editName));
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            String name = editName.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(activity, R.string.dialog_name_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // After a file row was opened currentPath holds that file, so its folder is used.
            File folder = new File(MainActivity.currentPath);
            // Example: currentPath /sdcard/Docs/a.zip is not a directory, so the folder becomes
            // /sdcard/Docs and the new folder /sdcard/Docs/name.
            if (!folder.isDirectory()) folder = folder.getParentFile();
            File newFolder = new File(folder, name);
            if (newFolder.exists()) {
                Toast.makeText(activity, R.string.dialog_name_exists, Toast.LENGTH_SHORT).show();
                return;
            }
            // mkdir creates only the last level and returns false when the folder cannot be made,
            // leaving the dialog open.
            if (!newFolder.mkdir()) {
                Toast.makeText(activity, R.string.dialog_create_folder_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // Each error case returns without dismissing so the name can be corrected; only
            // success closes the dialog.
            dialog.dismiss();
            // An open folder reloads on reStartApp (the main list does too); the main list alone
            // on mMessageReceiverCreateFolder.
            String action = ChildrenItemFragment.visible ? "reStartApp" : "mMessageReceiverCreateFolder";
            // The action is chosen from ChildrenItemFragment.visible at the moment of sending.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(action));
        });
        dialog.show();
    }
}
