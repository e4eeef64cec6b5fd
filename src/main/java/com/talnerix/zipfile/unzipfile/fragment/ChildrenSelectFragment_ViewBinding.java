/*
 * Connects a ChildrenSelectFragment to its layout. The constructor finds and casts eight required
 * views into the fragment's fields. It wires three of them (back, select-all and the compress row)
 * to setEventBack, setEventChoiseAll and compress through debouncing listeners. unbind reverses
 * both and throws if it is called twice.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnerix.zipfile.unzipfile.R;

public class ChildrenSelectFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, which is how it rejects a second call.
     */
    private ChildrenSelectFragment target;

    /**
     * Private copies of the three clickable views, needed by unbind after the fragment fields have
     * been nulled.
     */
    private View viewBack;

    private View viewChoiseAll;

    private View viewCompress;

    @UiThread
    public ChildrenSelectFragment_ViewBinding(final ChildrenSelectFragment target, View source) {
        this.target = target;

        View view;
        // If any id is absent from source, or the view has the wrong type, binding stops here with
        // an IllegalStateException naming the field.
        target.mPathListView = Utils.findRequiredViewAsType(source, R.id.fragment_storage_path, "field 'mPathListView'", RecyclerView.class);
        target.recyclerView_select = Utils.findRequiredViewAsType(source, R.id.recyclerView_select, "field 'recyclerView_select'", RecyclerView.class);
        target.textView_select = Utils.findRequiredViewAsType(source, R.id.txt_select_ch, "field 'textView_select'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back_select_ch, "field 'imageView_back' and method 'setEventBack'");
        target.imageView_back = Utils.castView(view, R.id.btn_back_select_ch, "field 'imageView_back'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setEventBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_choise_all_ch, "field 'imageView_choise_all' and method 'setEventChoiseAll'");
        target.imageView_choise_all = Utils.castView(view, R.id.btn_choise_all_ch, "field 'imageView_choise_all'", ImageView.class);
        viewChoiseAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setEventChoiseAll();
            }
        });
        // The clickable area for compress is the whole RelativeLayout stored as
        // relativeLayout_bottom, not a separate button.
        view = Utils.findRequiredView(source, R.id.rela_compress_sl, "field 'relativeLayout_bottom' and method 'compress'");
        target.relativeLayout_bottom = Utils.castView(view, R.id.rela_compress_sl, "field 'relativeLayout_bottom'", RelativeLayout.class);
        viewCompress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.compress();
            }
        });
        // rela_empty_sl is bound only by this class. ChildrenStorageFragment's binding does not
        // look it up.
        target.relativeLayout_empty = Utils.findRequiredViewAsType(source, R.id.rela_empty_sl, "field 'relativeLayout_empty'", RelativeLayout.class);
        target.textView_nameSl = Utils.findRequiredViewAsType(source, R.id.txt_name_sl, "field 'textView_nameSl'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the fragment reachable for the nulling below after the field is
        // cleared.
        ChildrenSelectFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPathListView = null;
        target.recyclerView_select = null;
        target.textView_select = null;
        target.imageView_back = null;
        target.imageView_choise_all = null;
        target.relativeLayout_bottom = null;
        target.relativeLayout_empty = null;
        target.textView_nameSl = null;

        // Removing the listeners drops the views' hold on the fragment, which the anonymous
        // listeners captured as target.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewChoiseAll.setOnClickListener(null);
        viewChoiseAll = null;
        viewCompress.setOnClickListener(null);
        viewCompress = null;
    }
}
