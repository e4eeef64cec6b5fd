/*
 * A BaseDialog showing the premium layout with two buttons. Upgrade calls the listener, when one
 * was given, and then closes; close only dismisses. A layout that fails to inflate is logged
 * instead of shown.
 */
package com.talnerix.zipfile.unzipfile.dialog;

import android.app.Activity;

import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.base.BaseDialog;
import com.talnerix.zipfile.unzipfile.utils.LogUtils;

/**
 * The premium offer shown when the free uses run out. Upgrade hands over to the caller's
 * purchase flow.
 */
public class VipDialog extends BaseDialog {

    public interface VipDialogListener {
        void onUpgrade();
    }

    private VipDialogListener listener;

    public VipDialog(Activity activity, VipDialogListener listener) {
        super(activity, 0);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_vip;
    }

    @Override
    public void onInflateFailed() {
        LogUtils.error("VipDialog", "dialog_vip not inflated");
    }

    @Override
    public void initViews() {
        findViewById(R.id.dialog_upgrade).setOnClickListener(v -> {
            // The listener runs first and the dialog closes afterwards, whatever the listener
            // does.
            if (listener != null) listener.onUpgrade();
            dismiss();
        });
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
    }
}
