/*
 * Connects a ChildrenStorageFragment to its layout. The constructor finds and casts seven required
 * views into the fragment's fields and attaches no click listeners, so the fragment's empty
 * onClick is never wired here. unbind nulls those fields and throws if called twice.
 */
package com.talnerix.zipfile.unzipfile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnerix.zipfile.unzipfile.R;

public class ChildrenStorageFragment_ViewBinding implements Unbinder {
    private ChildrenStorageFragment target;

    @UiThread
    public ChildrenStorageFragment_ViewBinding(ChildrenStorageFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing or the
        // view has the wrong type, and binding stops at the first failure.
        target.mPathListView = Utils.findRequiredViewAsType(source, R.id.fragment_storage_path, "field 'mPathListView'", RecyclerView.class);
        target.recyclerView_select = Utils.findRequiredViewAsType(source, R.id.recyclerView_select, "field 'recyclerView_select'", RecyclerView.class);
        target.textView_select = Utils.findRequiredViewAsType(source, R.id.txt_select_ch, "field 'textView_select'", TextView.class);
        target.imageView_back = Utils.findRequiredViewAsType(source, R.id.btn_back_select_ch, "field 'imageView_back'", ImageView.class);
        target.imageView_choise_all = Utils.findRequiredViewAsType(source, R.id.btn_choise_all_ch, "field 'imageView_choise_all'", ImageView.class);
        target.relativeLayout_bottom = Utils.findRequiredViewAsType(source, R.id.rela_compress_sl, "field 'relativeLayout_bottom'", RelativeLayout.class);
        target.textView_nameSl = Utils.findRequiredViewAsType(source, R.id.txt_name_sl, "field 'textView_nameSl'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the nulling below reach the fragment after the field is cleared. A
        // second call sees null and throws.
        ChildrenStorageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With no listeners set, nulling the fields is all that is needed to release the views.
        target.mPathListView = null;
        target.recyclerView_select = null;
        target.textView_select = null;
        target.imageView_back = null;
        target.imageView_choise_all = null;
        target.relativeLayout_bottom = null;
        target.textView_nameSl = null;
    }
}
