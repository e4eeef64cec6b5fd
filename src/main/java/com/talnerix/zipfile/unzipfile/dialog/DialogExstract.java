package com.talnerix.zipfile.unzipfile.dialog;

import com.talnerix.zipfile.unzipfile.R;

/**
 * The password prompt shown after an extraction fails; the caller retries with the password.
 */
public class DialogExstract extends DialogPasswordCompress {

    @Override
    int getTitleId() {
        return R.string.dialog_exstract_title;
    }
}
