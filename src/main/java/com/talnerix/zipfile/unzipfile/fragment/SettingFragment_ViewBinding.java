/*
 * Connects a SettingFragment to its layout. The constructor binds the back icon, the size text and
 * the rate row into the fragment's fields. It routes taps on the back icon and the rate row to
 * setEventBack and setEventRate through debouncing listeners. unbind clears the fields and
 * listeners once and throws on a repeated call.
 */
package com.talnerix.zipfile.unzipfile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnerix.zipfile.unzipfile.R;

public class SettingFragment_ViewBinding implements Unbinder {
    private SettingFragment target;

    private View viewBack;

    private View viewRate;

    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with this description if btn_back_setting
        // is missing. The view is kept untyped so it can be stored in viewBack for unbind.
        view = Utils.findRequiredView(source, R.id.btn_back_setting, "field 'imageView_back' and method 'setEventBack'");
        target.imageView_back = Utils.castView(view, R.id.btn_back_setting, "field 'imageView_back'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setEventBack();
            }
        });
        target.textView_size = Utils.findRequiredViewAsType(source, R.id.txt_size_st, "field 'textView_size'", TextView.class);
        // The whole rate row is the click target, so a tap anywhere in relativeLayout9 calls
        // setEventRate.
        view = Utils.findRequiredView(source, R.id.relativeLayout9, "field 'relativeLayout_rate' and method 'setEventRate'");
        target.relativeLayout_rate = Utils.castView(view, R.id.relativeLayout9, "field 'relativeLayout_rate'", RelativeLayout.class);
        viewRate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setEventRate();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView_back = null;
        target.textView_size = null;
        target.relativeLayout_rate = null;

        // The listeners are removed through the private copies, because the fragment's fields are
        // already null. This also drops the captured fragment reference held by each view.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRate.setOnClickListener(null);
        viewRate = null;
    }
}
