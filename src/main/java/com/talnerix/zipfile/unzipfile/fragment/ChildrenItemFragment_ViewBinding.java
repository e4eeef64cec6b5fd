/*
 * Connects a ChildrenItemFragment to the views of an inflated layout and routes taps on them to
 * the fragment. The constructor looks up each required view id under source, casts it to the
 * field's type and stores it on the fragment. For each clickable view it also keeps the view in a
 * private field and attaches a debouncing listener that calls the matching fragment method. unbind
 * must run once, after construction, to drop the references in both directions. Lookups run in
 * constructor order, so the first missing or wrongly typed view stops binding with an
 * IllegalStateException that names the field.
 */
package com.talnerix.zipfile.unzipfile.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnerix.zipfile.unzipfile.R;

/**
 * Binds ChildrenItemFragment's view fields to views under source and sends twelve clickable views
 * to its handler methods. unbind() reverses both.
 */
public class ChildrenItemFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the views and the clicks. The constructor sets it and unbind
     * clears it, and unbind uses null to detect a second call.
     */
    private ChildrenItemFragment target;

    /**
     * Private copies of the clickable views, kept only so unbind can remove their listeners. Each
     * holds the same object as the matching fragment field, but unbind nulls those fields first
     * and then still needs these.
     */
    private View viewBackChildren;

    private View viewAddFile;

    private View viewSearch;

    private View viewSort;

    private View viewChoiseAll;

    private View viewClose;

    private View viewExtract;

    private View viewCompress;

    private View viewMove;

    private View viewDelete;

    private View viewShare;

    private View viewCloseSearch;

    /**
     * Must run on the main thread. source is the root view that every id below is searched under.
     */
    @UiThread
    public ChildrenItemFragment_ViewBinding(final ChildrenItemFragment target, View source) {
        this.target = target;

        // Reused for each clickable lookup. findRequiredView returns an untyped view, so the same
        // object can be cast into the fragment field and also stored in a private copy.
        View view;
        // The description string goes into the exception message if the id is not found, naming
        // both the field and the method the view feeds.
        view = Utils.findRequiredView(source, R.id.btn_back_children, "field 'imageView_back_children' and method 'setClickBack'");
        target.imageView_back_children = Utils.castView(view, R.id.btn_back_children, "field 'imageView_back_children'", ImageView.class);
        viewBackChildren = view;
        // DebouncingOnClickListener ignores a click that arrives before an earlier debounced click
        // has been released, so a fast double tap calls setClickBack once. The anonymous class
        // captures the final target, so the view keeps the fragment reachable until unbind removes
        // the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setClickBack();
            }
        });
        // Views without a click handler are found and cast in one call and need no private copy.
        target.imageView_extract = Utils.findRequiredViewAsType(source, R.id.btn_extract_ch, "field 'imageView_extract'", ImageView.class);
        target.textView_extract = Utils.findRequiredViewAsType(source, R.id.txt_extract_ch, "field 'textView_extract'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_add_file, "field 'imageView_add_children' and method 'setClickAddFile'");
        target.imageView_add_children = Utils.castView(view, R.id.btn_add_file, "field 'imageView_add_children'", ImageView.class);
        viewAddFile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setClickAddFile();
            }
        });
        target.textView_name_children = Utils.findRequiredViewAsType(source, R.id.txt_name_file, "field 'textView_name_children'", TextView.class);
        target.recyclerView_children = Utils.findRequiredViewAsType(source, R.id.recycler_children, "field 'recyclerView_children'", RecyclerView.class);
        target.swipeRefreshLayout_fragment = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_data_fragment, "field 'swipeRefreshLayout_fragment'", SwipeRefreshLayout.class);
        target.relativeLayout_empty = Utils.findRequiredViewAsType(source, R.id.rela_empty_select, "field 'relativeLayout_empty'", RelativeLayout.class);
        // The id fragment_storage_path is also bound to mPathListView by the
        // ChildrenSelectFragment and ChildrenStorageFragment bindings. Renaming it in a layout
        // affects all of them.
        target.mPathListView = Utils.findRequiredViewAsType(source, R.id.fragment_storage_path, "field 'mPathListView'", RecyclerView.class);
        target.constraintLayout_search = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'constraintLayout_search'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_seach_file, "field 'imageView_search' and method 'setEventSearch'");
        target.imageView_search = Utils.castView(view, R.id.btn_seach_file, "field 'imageView_search'", ImageView.class);
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setEventSearch();
            }
        });
        target.relativeLayout_children = Utils.findRequiredViewAsType(source, R.id.relativeLayout2, "field 'relativeLayout_children'", RelativeLayout.class);
        target.editText_search = Utils.findRequiredViewAsType(source, R.id.edt_search_children, "field 'editText_search'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_sort_select, "field 'imageView_sort' and method 'setEventSort'");
        target.imageView_sort = Utils.castView(view, R.id.btn_sort_select, "field 'imageView_sort'", ImageView.class);
        viewSort = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setEventSort();
            }
        });
        target.relativeLayout_choise = Utils.findRequiredViewAsType(source, R.id.rela_choise_ch, "field 'relativeLayout_choise'", RelativeLayout.class);
        // btn_choise_all_ch is also used by the ChildrenSelectFragment binding. Each binding
        // searches only its own source tree, so the two do not clash.
        view = Utils.findRequiredView(source, R.id.btn_choise_all_ch, "field 'imageView_choise_all' and method 'setEventChoiseAll'");
        target.imageView_choise_all = Utils.castView(view, R.id.btn_choise_all_ch, "field 'imageView_choise_all'", ImageView.class);
        viewChoiseAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setEventChoiseAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close_ch, "field 'imageView_close' and method 'setEvenClose'");
        target.imageView_close = Utils.castView(view, R.id.btn_close_ch, "field 'imageView_close'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setEvenClose();
            }
        });
        target.textView_amount = Utils.findRequiredViewAsType(source, R.id.txt_amount_ch, "field 'textView_amount'", TextView.class);
        target.constraintLayout_bottom = Utils.findRequiredViewAsType(source, R.id.rela_bottom_ch, "field 'constraintLayout_bottom'", ConstraintLayout.class);
        // For the bottom actions the clickable view is the whole RelativeLayout rather than an
        // icon. A tap anywhere in that row calls extract, and the same applies to compress, move,
        // delete and share.
        view = Utils.findRequiredView(source, R.id.rela_extract_ch, "field 'relativeLayout_extract' and method 'extract'");
        target.relativeLayout_extract = Utils.castView(view, R.id.rela_extract_ch, "field 'relativeLayout_extract'", RelativeLayout.class);
        viewExtract = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.extract();
            }
        });
        view = Utils.findRequiredView(source, R.id.rela_compress_ch, "field 'relativeLayout_compress' and method 'compress'");
        target.relativeLayout_compress = Utils.castView(view, R.id.rela_compress_ch, "field 'relativeLayout_compress'", RelativeLayout.class);
        viewCompress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.compress();
            }
        });
        view = Utils.findRequiredView(source, R.id.rela_movie_ch, "field 'relativeLayout_move' and method 'setEventMoveItem'");
        target.relativeLayout_move = Utils.castView(view, R.id.rela_movie_ch, "field 'relativeLayout_move'", RelativeLayout.class);
        viewMove = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setEventMoveItem();
            }
        });
        view = Utils.findRequiredView(source, R.id.rela_delete_ch, "field 'relativeLayout_delete' and method 'setEventDelete'");
        target.relativeLayout_delete = Utils.castView(view, R.id.rela_delete_ch, "field 'relativeLayout_delete'", RelativeLayout.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setEventDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.rela_share_ch, "field 'relativeLayout_share' and method 'setEventShare'");
        target.relativeLayout_share = Utils.castView(view, R.id.rela_share_ch, "field 'relativeLayout_share'", RelativeLayout.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setEventShare();
            }
        });
        // The close-search button is looked up by the layout id imageView. Renaming that id in the
        // layout means changing both the lookup and the cast arguments here.
        view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView_close_search' and method 'setEventCloseSearch'");
        target.imageView_close_search = Utils.castView(view, R.id.imageView, "field 'imageView_close_search'", ImageView.class);
        viewCloseSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setEventCloseSearch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local before the field is cleared. The rest of the method can
        // still reach the fragment, while a second call sees null and throws.
        ChildrenItemFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields read null, so the views can be collected while the
        // fragment instance lives on. Code that touches these fields after unbind gets null.
        target.imageView_back_children = null;
        target.imageView_extract = null;
        target.textView_extract = null;
        target.imageView_add_children = null;
        target.textView_name_children = null;
        target.recyclerView_children = null;
        target.swipeRefreshLayout_fragment = null;
        target.relativeLayout_empty = null;
        target.mPathListView = null;
        target.constraintLayout_search = null;
        target.imageView_search = null;
        target.relativeLayout_children = null;
        target.editText_search = null;
        target.imageView_sort = null;
        target.relativeLayout_choise = null;
        target.imageView_choise_all = null;
        target.imageView_close = null;
        target.textView_amount = null;
        target.constraintLayout_bottom = null;
        target.relativeLayout_extract = null;
        target.relativeLayout_compress = null;
        target.relativeLayout_move = null;
        target.relativeLayout_delete = null;
        target.relativeLayout_share = null;
        target.imageView_close_search = null;

        // Listeners are removed through the private copies because the fragment fields were just
        // nulled. Removing them also breaks the view-to-fragment link held by the anonymous
        // listeners. Each setOnClickListener(null) has to come before its own field is nulled, or
        // it would throw NullPointerException.
        viewBackChildren.setOnClickListener(null);
        viewBackChildren = null;
        viewAddFile.setOnClickListener(null);
        viewAddFile = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewSort.setOnClickListener(null);
        viewSort = null;
        viewChoiseAll.setOnClickListener(null);
        viewChoiseAll = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewExtract.setOnClickListener(null);
        viewExtract = null;
        viewCompress.setOnClickListener(null);
        viewCompress = null;
        viewMove.setOnClickListener(null);
        viewMove = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewCloseSearch.setOnClickListener(null);
        viewCloseSearch = null;
    }
}
