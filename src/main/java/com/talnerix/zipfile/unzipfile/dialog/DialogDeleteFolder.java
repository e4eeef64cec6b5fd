package com.talnerix.zipfile.unzipfile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Window;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.files.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Asks before deleting the selected items. The caller sends their paths in the
 * "mMessageReceiverDeleteFolder" broadcast right after show(), so the receiver is registered
 * here and unregistered when the dialog goes.
 */
public class DialogDeleteFolder {

    private ArrayList<String> paths = new ArrayList<>();

    public void show(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_folder);
        final TextView textMessage = dialog.findViewById(R.id.dialog_message);
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
        final BroadcastReceiver pathsReceiver = new BroadcastReceiver() {
            @Override
            @SuppressWarnings("unchecked")
            public void onReceive(Context context, Intent intent) {
                ArrayList<String> list = (ArrayList<String>) intent.getSerializableExtra("messageCreate");
                // A copy, so the caller clearing its selection does not change what is deleted.
                paths = list == null ? new ArrayList<>() : new ArrayList<>(list);
                textMessage.setText(activity.getString(R.string.dialog_delete_message, paths.size()));
            }
        };
        manager.registerReceiver(pathsReceiver, new IntentFilter("mMessageReceiverDeleteFolder"));
        dialog.setOnDismissListener(d -> manager.unregisterReceiver(pathsReceiver));
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            for (String path : paths) {
                FileUtils.deleteRecursively(new File(path));
            }
            dialog.dismiss();
            // "janedoe" makes MainActivity reload and close its selection bar; an open folder
            // reloads and closes its bar on the same action.
            Intent intent = new Intent("mMessageReceiverChoiseItem");
            intent.putExtra("messageCreate", "janedoe");
            intent.putExtra("onSuccess", "onSuccess");
            manager.sendBroadcast(intent);
        });
        dialog.show();
    }
}
