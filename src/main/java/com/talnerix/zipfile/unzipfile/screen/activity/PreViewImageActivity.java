/*
 * Full-screen pager over a list of media paths. handleIntent fills the fields with defaults (an
 * empty list, position 0, "Images"), and setup reads them, so it must run after handleIntent: it
 * builds a FilePagerAdapter with one page per path and jumps to the start page. From setup until
 * onDestroy the screen listens for "MssSetDisableLayout" and flips the top bar's visibility on
 * each broadcast. The back button behaves like the system back key.
 */
package com.talnerix.zipfile.unzipfile.screen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.adapter.FilePagerAdapter;
import com.talnerix.zipfile.unzipfile.base.BaseActivity;

import java.util.ArrayList;

/**
 * Pages through the images or videos of "listpath", starting at "pos". A touch on a page sends
 * "MssSetDisableLayout", which shows or hides the top bar.
 */
public class PreViewImageActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<String> listPath;
    /** The selection of ChildrenSelectFragment, when it opened this screen; not used here. */
    private ArrayList<String> listChoise;
    private int pos;
    /** "Videos" pages VideoFragments; any other value pages ImageFragments. */
    private String type;
    private ViewPager viewPager;
    private View topBar;
    private FilePagerAdapter pagerAdapter;

    /**
     * Each broadcast flips the bar: visible becomes gone and gone becomes visible, so two taps
     * restore it.
     */
    private BroadcastReceiver disableLayoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            topBar.setVisibility(topBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void handleIntent(Intent intent) {
        // A missing list becomes empty, so setup can always take its size.
        listPath = intent.getStringArrayListExtra("listpath");
        if (listPath == null)
            listPath = new ArrayList<>();
        // Without a "pos" extra the first page is shown.
        pos = intent.getIntExtra("pos", 0);
        // Read from the "KeyEvent" extra; when it is absent, images are paged.
        type = intent.getStringExtra("KeyEvent");
        if (type == null)
            type = "Images";
        listChoise = intent.getStringArrayListExtra("listchoise");
    }

    @Override
    public void setup() {
        viewPager = findViewById(R.id.viewpager_preview);
        topBar = findViewById(R.id.layout_top_preview);
        findViewById(R.id.btn_back_preview).setOnClickListener(this);
        // The count is the list size, so every path gets exactly one page.
        pagerAdapter = new FilePagerAdapter(getSupportFragmentManager(), listPath, listPath.size(), type);
        viewPager.setAdapter(pagerAdapter);
        // false jumps straight to the start page without the scroll animation.
        viewPager.setCurrentItem(pos, false);
        // Unregistered in onDestroy, so toggles only reach this screen while it exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(disableLayoutReceiver, new IntentFilter("MssSetDisableLayout"));
    }

    @Override
    public void foundView(View view) {
    }

    @Override
    public void handleInflateError() {
        // Closes the screen when its layout cannot be inflated.
        finish();
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view given this listener, so every click here means go back.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(disableLayoutReceiver);
        super.onDestroy();
    }
}
