/*
 * Zip dialog: onOk checks the typed name and the files given to setFiles, asks for a password
 * through DialogPasswordCompress when the box is ticked, then compress builds a 7z command with
 * PathBuilder and runs P7ZipApi.executeCommand on an io thread. While it runs the dialog cannot be
 * cancelled and both buttons are disabled; onCompressed dismisses it and reports to the listener.
 * Without setFiles, pressing OK shows the no-files toast and closes the dialog.
 */
package com.talnerix.zipfile.unzipfile.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.hzy.libp7zip.P7ZipApi;
import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.base.BaseDialog;
import com.talnerix.zipfile.unzipfile.command.PathBuilder;
import com.talnerix.zipfile.unzipfile.files.FileUtils;
import com.talnerix.zipfile.unzipfile.utils.AppConstants;
import com.talnerix.zipfile.unzipfile.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

/**
 * Asks for an archive name (and a password when the box is ticked), then zips the files.
 * The archive goes next to the first file, or to the app folder when the files were picked by
 * category (setMultiSelect(true)). The listener is called on the main thread when it is done.
 */
public class DialogCompress extends BaseDialog {

    /**
     * onCancel is also called when compression fails, so callers only learn success or not.
     */
    public interface CompressListener {
        void onSuccess();

        void onCancel();
    }

    private static final String TAG = "DialogCompress";

    // No initialisers: BaseDialog's constructor calls initViews before they would run.
    private ArrayList<String> files;
    private boolean multiSelect;
    private CompressListener compressListener;
    private EditText editName;
    private CheckBox checkPassword;
    private View progress;
    private View buttonOk;
    private View buttonCancel;

    public DialogCompress(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_compress;
    }

    @Override
    public void onInflateFailed() {
        LogUtils.error(TAG, "dialog_compress not inflated");
    }

    @Override
    public void initViews() {
        editName = findViewById(R.id.dialog_name);
        checkPassword = findViewById(R.id.dialog_use_password);
        progress = findViewById(R.id.dialog_progress);
        buttonOk = findViewById(R.id.dialog_ok);
        buttonCancel = findViewById(R.id.dialog_cancel);
        // Cancel and the back key both end here.
        setOnCancelListener(d -> {
            if (compressListener != null) compressListener.onCancel();
        });
        // cancel() rather than dismiss(), so the cancel listener above also fires and the listener
        // hears onCancel.
        buttonCancel.setOnClickListener(v -> cancel());
        buttonOk.setOnClickListener(v -> onOk());
    }

    public void setFiles(ArrayList<String> files) {
        // A copy, so a selection cleared meanwhile does not change what is zipped.
        this.files = files == null ? new ArrayList<>() : new ArrayList<>(files);
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setCompressListener(CompressListener compressListener) {
        this.compressListener = compressListener;
    }

    private void onOk() {
        String name = editName.getText().toString().trim();
        // Drops a typed .zip in any letter case, since compress adds it: "Photos.ZIP" becomes
        // "Photos", and ".zip" alone becomes empty and is refused below.
        if (name.toLowerCase().endsWith(".zip")) name = name.substring(0, name.length() - 4);
        if (name.isEmpty()) {
            Toast.makeText(context, R.string.dialog_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (files == null || files.isEmpty()) {
            Toast.makeText(context, R.string.dialog_compress_no_files, Toast.LENGTH_SHORT).show();
            // With nothing to zip the dialog closes through cancel, so the listener gets onCancel.
            cancel();
            return;
        }
        if (!checkPassword.isChecked()) {
            compress(name, null);
            return;
        }
        final String archiveName = name;
        DialogPasswordCompress dialogPassword = new DialogPasswordCompress();
        dialogPassword.setPasswordListener(new DialogPasswordCompress.PasswordListener() {
            @Override
            public void onPasswordEntered(String password) {
                compress(archiveName, password);
            }

            @Override
            public void onPasswordCancelled() {
                // Back to this dialog, which stays open.
            }
        });
        // The dialog's context must be an Activity for this cast.
        dialogPassword.show((Activity) context);
    }

    @SuppressLint("CheckResult")
    private void compress(String name, String password) {
        // Example: files [/sdcard/Docs/a.txt, /sdcard/Docs/b.txt] without multiSelect give folder
        // /sdcard/Docs; with multiSelect the app folder under external storage is used instead.
        String folder = multiSelect
                ? Environment.getExternalStorageDirectory() + "/" + AppConstants.FOLDER_NAME
                : new File(files.get(0)).getParent();
        // The path is fixed before the command runs, so the failure cleanup deletes exactly the
        // file 7z was told to write.
        final String archivePath = FileUtils.uniqueFileName(folder + "/" + name, "zip");
        final String command = PathBuilder.compressCommand(archivePath, files, password);
        // Blocks back and both buttons so the dialog can be neither cancelled nor started again
        // while the command runs.
        setCancelable(false);
        progress.setVisibility(View.VISIBLE);
        buttonOk.setEnabled(false);
        buttonCancel.setEnabled(false);
        // A result of 0 counts as success; any other code, or an exception thrown by the call,
        // takes the failure path.
        Observable.fromCallable(() -> P7ZipApi.executeCommand(command))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onCompressed(result == 0, archivePath),
                        error -> onCompressed(false, archivePath));
    }

    private void onCompressed(boolean success, String archivePath) {
        // Dismissed first either way; dismiss does not fire the cancel listener, so the listener
        // is called only below.
        dismiss();
        if (success) {
            if (compressListener != null) compressListener.onSuccess();
            return;
        }
        // Drop a partial archive.
        new File(archivePath).delete();
        Toast.makeText(context, R.string.dialog_compress_failed, Toast.LENGTH_SHORT).show();
        if (compressListener != null) compressListener.onCancel();
    }
}
