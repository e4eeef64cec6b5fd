/*
 * A settings screen that shows the size of the app's folder on external storage, goes back on the
 * back button and opens the store page from the rate row. Both click handlers are wired by
 * SettingFragment_ViewBinding, and the size text is computed once in onViewReady.
 */
package com.talnerix.zipfile.unzipfile.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.base.BaseFragment;
import com.talnerix.zipfile.unzipfile.files.FileUtils;
import com.talnerix.zipfile.unzipfile.utils.AppConstants;

import java.io.File;

public class SettingFragment extends BaseFragment {
    /***
     * Properties
     */
    @BindView(R.id.txt_size_st)
    TextView textView_size;
    @BindView(R.id.btn_back_setting)
    ImageView imageView_back;
    @BindView(R.id.relativeLayout9)
    RelativeLayout relativeLayout_rate;
    /**
     * Static flag. It is true from onViewReady until onDestroyView() runs.
     */
    public static boolean isShowing = false;
    /**
     * Method Life Cycle
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void setupViews() {

    }


    @Override
    public void onViewReady() {
        isShowing = true;
        // The folder is the external storage root joined with AppConstants.logTag.
        String rootPaths = Environment.getExternalStorageDirectory().toString()+"/"+ AppConstants.logTag;
        // Size of the app folder, scaled to KB, MB or GB
        long capacity = FileUtils.getFolderSize(new File(rootPaths));
        String unit = "";
        // The size is treated as bytes and divided by 1024 with integer truncation. For 5,000,000
        // it becomes 4882, then 4 with "MB". For 3,000,000,000 it becomes 2861 MB, which is still
        // ≥1024, so it becomes 2 with "GB". Below 1024 the unit stays empty.
        if (capacity >= 1024) {
            capacity = capacity / 1024;
            if (capacity >= 1024) {
                capacity = capacity / 1024;
                unit = "MB";
            } else {
                unit = "KB";
            }

            if (capacity >= 1024) {
                capacity = capacity / 1024;
                unit = "GB";
            }
        }
        // With an empty unit the text is the bare number followed by a space, for example "500 ".
        textView_size.setText(capacity + " " + unit);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isShowing = false;
    }

    /**
     * Method ClickListener
     */
    @OnClick(R.id.btn_back_setting)
    public void setEventBack() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.relativeLayout9)
    public void setEventRate(){
        // The view intent goes to whatever app handles this store URL.
        Uri url = Uri.parse("https://play.google.com/store/apps/details?id=com.talnerix.zipfile.unzipfile&hl=en");
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        // If no installed app can open the URL, startActivity throws ActivityNotFoundException,
        // and a toast is shown instead of a crash.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
