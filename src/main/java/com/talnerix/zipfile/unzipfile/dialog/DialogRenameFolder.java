/*
 * Renames the file or folder at a path from a dialog prefilled with its current name. OK trims the
 * typed name and checks in order: empty gives a toast and stays open, unchanged closes quietly, a
 * name already used in the folder gives a toast, and a failed renameTo gives a toast. Only a
 * successful rename closes the dialog and sends the broadcast; the keyboard opens with the window
 * and is hidden on any dismiss.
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
import com.talnerix.zipfile.unzipfile.utils.AppHelper;

import java.io.File;

/**
 * Renames a file or folder in place, then sends reStartApp, which the main list, an open folder
 * and the category screen all reload on.
 */
public class DialogRenameFolder {

    public void show(final Activity activity, String path) {
        final File file = new File(path);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rename_folder);
        // Opens the keyboard with the dialog, since the prefilled name is there to be edited.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText editName = dialog.findViewById(R.id.dialog_name);
        editName.setText(file.getName());
        dialog.setOnDismissListener(d -> AppHelper.getInstance().setSoftInputVisible(false, editName));
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            String name = editName.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(activity, R.string.dialog_name_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // Compared after trimming: typing " a.zip " for a file named "a.zip" closes without
            // renaming or broadcasting.
            if (name.equals(file.getName())) {
                dialog.dismiss();
                return;
            }
            // Same parent folder, new name: "/sdcard/a.zip" renamed to "b.zip" gives
            // "/sdcard/b.zip".
            File target = new File(file.getParentFile(), name);
            // Checked before renameTo so the rename is not attempted over an entry that is already
            // there.
            if (target.exists()) {
                Toast.makeText(activity, R.string.dialog_name_exists, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!file.renameTo(target)) {
                Toast.makeText(activity, R.string.dialog_rename_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            // Reached only on success and after the dismiss, so listeners reload once the name has
            // changed on disk.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reStartApp"));
        });
        dialog.show();
    }
}
