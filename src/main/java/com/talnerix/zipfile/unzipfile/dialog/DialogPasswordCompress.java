/*
 * Builds a one-field password dialog and reports the outcome to the PasswordListener set before
 * show. OK with an empty field shows a toast and keeps the dialog open; otherwise the dialog is
 * dismissed first and then onPasswordEntered gets the text. Cancel routes through dialog.cancel,
 * which fires onPasswordCancelled, and every close, cancelled or not, hides the soft keyboard
 * through the dismiss listener.
 */
package com.talnerix.zipfile.unzipfile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.utils.AppHelper;

/**
 * Asks for a password. Used by DialogCompress to protect a new archive; DialogExstract reuses it
 * with another title after a failed extraction.
 */
public class DialogPasswordCompress {

    public interface PasswordListener {
        void onPasswordEntered(String password);

        void onPasswordCancelled();
    }

    private PasswordListener listener;

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private so a subclass can return another string resource; show reads it once when
     * filling the title view.
     */
    int getTitleId() {
        return R.string.dialog_password_compress_title;
    }

    public void show(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_password);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(getTitleId());
        final EditText editPassword = dialog.findViewById(R.id.dialog_password);
        // Cancel and the back key both end here.
        dialog.setOnCancelListener(d -> {
            if (listener != null) listener.onPasswordCancelled();
        });
        // Also runs after cancel, because a cancelled dialog is dismissed as well.
        dialog.setOnDismissListener(d -> AppHelper.getInstance().setSoftInputVisible(false, editPassword));
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dialog.cancel());
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            String password = editPassword.getText().toString();
            // The text is not trimmed, so a password of spaces alone is accepted.
            if (password.isEmpty()) {
                Toast.makeText(activity, R.string.dialog_password_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // Dismissed before the callback, so the keyboard is already hidden when the listener
            // runs.
            dialog.dismiss();
            if (listener != null) listener.onPasswordEntered(password);
        });
        dialog.show();
    }
}
