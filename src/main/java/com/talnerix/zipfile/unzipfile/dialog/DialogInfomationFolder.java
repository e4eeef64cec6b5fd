/*
 * Builds a one-off dialog from a path: the size line is worked out first, then each field is
 * filled straight from java.io.File queries, and OK only dismisses.
 */
package com.talnerix.zipfile.unzipfile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.format.Formatter;
import android.view.Window;
import android.widget.TextView;

import com.talnerix.zipfile.unzipfile.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows an item's name, path, size (item count for a folder) and date, as the lists print them.
 */
public class DialogInfomationFolder {

    /**
     * The path is not checked: a missing file is not a directory, so it shows length 0 and a
     * lastModified of 0, the epoch.
     */
    public void show(Activity activity, String path) {
        File file = new File(path);
        String size;
        if (file.isDirectory()) {
            // list() returns null when the folder cannot be read, shown as 0 items; only direct
            // children are counted, not nested ones.
            String[] children = file.list();
            size = activity.getString(R.string.items, children == null ? 0 : children.length);
        } else {
            // Formatter turns the byte count into a short readable size with a unit.
            size = Formatter.formatFileSize(activity, file.length());
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_infomation_folder);
        ((TextView) dialog.findViewById(R.id.dialog_info_name)).setText(file.getName());
        ((TextView) dialog.findViewById(R.id.dialog_info_path)).setText(file.getPath());
        ((TextView) dialog.findViewById(R.id.dialog_info_size)).setText(size);
        ((TextView) dialog.findViewById(R.id.dialog_info_date)).setText(
                new SimpleDateFormat("MMM  dd, yyyy HH:mm").format(new Date(file.lastModified())));
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
