package com.talnerix.zipfile.unzipfile.screen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.base.BaseActivity;
import com.talnerix.zipfile.unzipfile.dialog.DialogInfomationFolder;
import com.talnerix.zipfile.unzipfile.dialog.DialogRenameFolder;
import com.talnerix.zipfile.unzipfile.fragment.ChildrenSelectFragment;
import com.talnerix.zipfile.unzipfile.fragment.ChildrenStorageFragment;
import com.talnerix.zipfile.unzipfile.model.SelectableItem;
import com.talnerix.zipfile.unzipfile.utils.AppUtils;

import java.util.ArrayList;

/**
 * Category chooser. Each row's tag is a category (Images, Audios, Videos, Apk, Download, Document,
 * Storage, Sdcard); tapping it adds the category's fragment over the chooser, with the fragment
 * arguments "listPath" and "KeyEvent". Back pops the fragment, then finishes.
 */
public class SelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Folder listed by the Storage category. ChildrenSelectFragment moves it when a folder is
     * opened, and a tap on the Storage row resets it to the storage root.
     */
    public static String storageRoot = Environment.getExternalStorageDirectory().toString();

    @Override
    public int getLayoutId() {
        return R.layout.activity_select;
    }

    @Override
    public void setup() {
        findViewById(R.id.btn_back_select).setOnClickListener(this);
        ViewGroup rows = findViewById(R.id.layout_select_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).setOnClickListener(this);
        }
        // The Sdcard row is shown only when a removable card is present.
        findViewById(R.id.select_sdcard).setVisibility(AppUtils.isSdCardAvailable(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void foundView(View view) {
    }

    @Override
    public void handleInflateError() {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back_select) {
            onBackPressed();
        } else if (view.getTag() != null) {
            openCategory((String) view.getTag());
        }
    }

    /**
     * ChildrenStorageFragment serves only Sdcard: SelectFragmentAdapter has no Sdcard type, while
     * Storage is listed and browsed by ChildrenSelectFragment.
     */
    public void openCategory(String category) {
        if (category.equals("Storage"))
            storageRoot = Environment.getExternalStorageDirectory().toString();
        ArrayList<String> paths = new ArrayList<>();
        for (SelectableItem item : ChildrenSelectFragment.listCategory(this, category))
            paths.add(item.getName());
        Bundle args = new Bundle();
        args.putStringArrayList("listPath", paths);
        args.putString("KeyEvent", category);
        Fragment fragment = category.equals("Sdcard") ? new ChildrenStorageFragment() : new ChildrenSelectFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_select, fragment, category)
                .addToBackStack(null)
                .commit();
    }

    /**
     * ChildrenSelectFragment starts its purchase flow from this activity; the answer goes on to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            fragment.onActivityResult(requestCode, resultCode, data);
    }

    public void renameFolder(String path) {
        new DialogRenameFolder().show(this, path);
    }

    public void showFolderInfo(String path) {
        new DialogInfomationFolder().show(this, path);
    }
}
