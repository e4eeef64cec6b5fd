package com.talnerix.zipfile.unzipfile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.utils.AppHelper;

/**
 * Sort by name, type, size or date, ascending or descending. The radio buttons' tags hold the
 * values FileUtils.logSortEvent takes. Both lists get the choice: the main list reads it from
 * "mMessageReceiverSort", an open folder from "mMessageReceiverSortChildren" (only registered
 * while one is open).
 */
public class DialogSortFolder {

    public void show(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sort_folder);
        final RadioGroup groupField = dialog.findViewById(R.id.dialog_sort_field);
        final RadioGroup groupOrder = dialog.findViewById(R.id.dialog_sort_order);
        // Start from the kept choice, e.g. "sizeDescending".
        String token = String.valueOf(AppHelper.getToken());
        checkFromToken(groupField, token);
        checkFromToken(groupOrder, token);
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            String sortBy = (String) dialog.findViewById(groupField.getCheckedRadioButtonId()).getTag();
            String order = (String) dialog.findViewById(groupOrder.getCheckedRadioButtonId()).getTag();
            dialog.dismiss();
            Intent sort = new Intent("mMessageReceiverSort");
            sort.putExtra("sort_bytype", sortBy);
            sort.putExtra("order", order);
            Intent sortChildren = new Intent("mMessageReceiverSortChildren");
            sortChildren.putExtra("sort_by", sortBy);
            sortChildren.putExtra("order", order);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(sort);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(sortChildren);
        });
        dialog.show();
    }

    private static void checkFromToken(RadioGroup group, String token) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View button = group.getChildAt(i);
            if (token.contains((String) button.getTag())) group.check(button.getId());
        }
    }
}
