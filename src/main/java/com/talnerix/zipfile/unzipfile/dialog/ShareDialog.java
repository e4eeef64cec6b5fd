/*
 * Shares one existing regular file through the system chooser. The path becomes a content URI from
 * the app's FileProvider, the MIME type is looked up from the extension, and the receiver is
 * granted read access to the URI. A null path, a missing file, a folder or a file outside the
 * provider's paths ends with a toast and nothing is sent.
 */
package com.talnerix.zipfile.unzipfile.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.files.FileUtils;

import java.io.File;

/**
 * Shares one file through the system chooser, with a content URI from the app's FileProvider.
 */
public class ShareDialog {

    public void show(Activity activity, String path) {
        File file = path == null ? null : new File(path);
        // isFile is false for folders and for missing paths, so both stop here.
        if (file == null || !file.isFile()) {
            Toast.makeText(activity, R.string.dialog_share_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri;
        try {
            // This authority has to match the provider declared for the app, or getUriForFile
            // throws.
            uri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".my.package.name.provider", file);
        } catch (IllegalArgumentException e) {
            // The file lies outside the provider's paths.
            Toast.makeText(activity, R.string.dialog_share_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getExtension(file.getName()));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(mimeType != null ? mimeType : "*/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not read the content URI.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.dialog_share_title)));
    }
}
