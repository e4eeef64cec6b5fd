/*
 * Connects MainActivity's fields to the views of its layout and routes taps on fourteen of those
 * views to MainActivity's methods. The constructor looks up each view by id in source, casts it to
 * the field's type and stores it on the target. For each clickable view it also sets a
 * DebouncingOnClickListener that calls one target method, and it keeps that view in a field of its
 * own. unbind undoes both steps: it clears every view field on the target, removes each listener
 * and drops its reference to the target, so a second call throws.
 */
package com.talnerix.zipfile.unzipfile.screen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talnerix.zipfile.unzipfile.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A non-null value means the bindings are live,
   * and unbind relies on that to refuse a second call.
   */
  private MainActivity target;

  /**
   * Each View field here holds one clickable view. unbind needs it to remove that view's listener,
   * because the listener's closure still refers to the target after this.target is cleared.
   */
  private View view2131230907;

  private View view2131230924;

  private View view2131230842;

  private View view2131230863;

  private View view2131230841;

  private View view2131230887;

  private View view2131230881;

  private View view2131230908;

  private View view2131230879;

  private View view2131230846;

  private View view2131230904;

  private View view2131230871;

  private View viewSettings;

  private View viewBackSearchMain;

  /**
   * target is final so the anonymous listeners can capture it. Each lookup throws if source has no
   * view with that id or if the view is of another type. The quoted text names the field or method
   * in that error, so a layout change fails here at binding time instead of leaving a null field.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Views that get no click handler are only looked up and cast. They get no field in this
    // class, because unbind only has to null them on the target.
    target.recyclerView_listData = Utils.findRequiredViewAsType(source, R.id.recyclerView_listData, "field 'recyclerView_listData'", RecyclerView.class);
    target.textView_exstract = Utils.findRequiredViewAsType(source, R.id.txt_extract, "field 'textView_exstract'", TextView.class);
    target.textView_compress = Utils.findRequiredViewAsType(source, R.id.txt_compress, "field 'textView_compress'", TextView.class);
    target.imageView_extract = Utils.findRequiredViewAsType(source, R.id.btn_extract, "field 'imageView_extract'", ImageView.class);
    target.relativeLayout_empty = Utils.findRequiredViewAsType(source, R.id.rela_empty, "field 'relativeLayout_empty'", RelativeLayout.class);
    // The view is looked up once without a type. castView then checks it for rlCreateFolder, and
    // the same untyped reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.rippleView, "field 'rlCreateFolder' and method 'createNewFolder'");
    target.rlCreateFolder = Utils.castView(view, R.id.rippleView, "field 'rlCreateFolder'", RelativeLayout.class);
    view2131230907 = view;
    // DebouncingOnClickListener drops a click that arrives right after a handled one, until the
    // main thread's next frame. The guard is shared by all such listeners, so a quick second tap
    // on any bound view in that window is ignored too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createNewFolder();
      }
    });
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.rlChoice = Utils.findRequiredViewAsType(source, R.id.rela_choice, "field 'rlChoice'", RelativeLayout.class);
    target.constraintLayout_bottom = Utils.findRequiredViewAsType(source, R.id.rela_bottom, "field 'constraintLayout_bottom'", ConstraintLayout.class);
    target.textView_create = Utils.findRequiredViewAsType(source, R.id.txt_createFolder, "field 'textView_create'", TextView.class);
    target.imageView_folder = Utils.findRequiredViewAsType(source, R.id.img1, "field 'imageView_folder'", ImageView.class);
    // The field name fal and the id fab differ. Renaming the field in MainActivity means changing
    // both quoted descriptions as well as the assignment.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fal' and method 'setSelectFolder'");
    target.fal = Utils.castView(view, R.id.fab, "field 'fal'", FloatingActionButton.class);
    view2131230924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSelectFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'imageView_close' and method 'setClose'");
    target.imageView_close = Utils.castView(view, R.id.btn_close, "field 'imageView_close'", ImageView.class);
    view2131230842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_seach, "field 'imageView_search' and method 'setEventSearch'");
    target.imageView_search = Utils.castView(view, R.id.btn_seach, "field 'imageView_search'", ImageView.class);
    view2131230863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEventSearch();
      }
    });
    target.textView_amount = Utils.findRequiredViewAsType(source, R.id.txt_amount, "field 'textView_amount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_choise_all, "field 'imageView_choise_all' and method 'setChoiseAll'");
    target.imageView_choise_all = Utils.castView(view, R.id.btn_choise_all, "field 'imageView_choise_all'", ImageView.class);
    view2131230841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setChoiseAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_extract, "field 'relativeLayout_extract' and method 'setClickExtract'");
    target.relativeLayout_extract = Utils.castView(view, R.id.rela_extract, "field 'relativeLayout_extract'", RelativeLayout.class);
    view2131230887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickExtract();
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_compress, "field 'relativeLayout_compress' and method 'setClickCompress'");
    target.relativeLayout_compress = Utils.castView(view, R.id.rela_compress, "field 'relativeLayout_compress'", RelativeLayout.class);
    view2131230881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickCompress();
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_movie, "field 'relativeLayout_move' and method 'setClickMovie'");
    target.relativeLayout_move = Utils.castView(view, R.id.rela_movie, "field 'relativeLayout_move'", RelativeLayout.class);
    view2131230908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickMovie();
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_delete, "field 'relativeLayout_delete' and method 'setClickDelete'");
    target.relativeLayout_delete = Utils.castView(view, R.id.rela_delete, "field 'relativeLayout_delete'", RelativeLayout.class);
    view2131230879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_share, "field 'relativeLayout_share' and method 'setClickShare'");
    target.relativeLayout_share = Utils.castView(view, R.id.rela_share, "field 'relativeLayout_share'", RelativeLayout.class);
    view2131230846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickShare();
      }
    });
    // The id btn_more is bound to the field imageView_sort and to setSortFolder. A layout change
    // to that id therefore moves the sort action with it.
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'imageView_sort' and method 'setSortFolder'");
    target.imageView_sort = Utils.castView(view, R.id.btn_more, "field 'imageView_sort'", ImageView.class);
    view2131230871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSortFolder();
      }
    });
    // This view and the back-search view are kept in the named fields viewSettings and
    // viewBackSearchMain. unbind treats them the same as the numbered ones.
    view = Utils.findRequiredView(source, R.id.btn_settings, "field 'imageView' and method 'setEventSetting'");
    target.imageView = Utils.castView(view, R.id.btn_settings, "field 'imageView'", ImageView.class);
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEventSetting();
      }
    });
    // The search box gets no listener from this class. Any text handling for it has to be set up
    // in MainActivity.
    target.editText_search = Utils.findRequiredViewAsType(source, R.id.edt_search_main, "field 'editText_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back_search_main, "field 'imageView_back' and method 'setEventBack'");
    target.imageView_back = Utils.castView(view, R.id.btn_back_search_main, "field 'imageView_back'", ImageView.class);
    viewBackSearchMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEventBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_search, "field 'imageView_close_search' and method 'setEventCloseSearch'");
    target.imageView_close_search = Utils.castView(view, R.id.btn_close_search, "field 'imageView_close_search'", ImageView.class);
    view2131230904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEventCloseSearch();
      }
    });
    target.constraintLayout_search = Utils.findRequiredViewAsType(source, R.id.layout_search_main, "field 'constraintLayout_search'", ConstraintLayout.class);
    target.imageView_compress = Utils.findRequiredViewAsType(source, R.id.btn_compress, "field 'imageView_compress'", ImageView.class);
  }

  /**
   * Runs once per binding. It copies the target to a local and nulls this.target before touching
   * any view, so a repeated call throws IllegalStateException instead of working on fields that
   * are already null.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all twenty-eight view fields on the target. MainActivity code that runs after unbind
    // then sees null instead of a view from a layout that is no longer bound.
    target.recyclerView_listData = null;
    target.textView_exstract = null;
    target.textView_compress = null;
    target.imageView_extract = null;
    target.relativeLayout_empty = null;
    target.rlCreateFolder = null;
    target.relativeLayout = null;
    target.rlChoice = null;
    target.constraintLayout_bottom = null;
    target.textView_create = null;
    target.imageView_folder = null;
    target.fal = null;
    target.imageView_close = null;
    target.imageView_search = null;
    target.textView_amount = null;
    target.imageView_choise_all = null;
    target.relativeLayout_extract = null;
    target.relativeLayout_compress = null;
    target.relativeLayout_move = null;
    target.relativeLayout_delete = null;
    target.relativeLayout_share = null;
    target.imageView_sort = null;
    target.imageView = null;
    target.editText_search = null;
    target.imageView_back = null;
    target.imageView_close_search = null;
    target.constraintLayout_search = null;
    target.imageView_compress = null;

    // Each listener is removed before its view reference is dropped. The fourteen view fields are
    // always non-null here, because the constructor assigns every one of them.
    view2131230907.setOnClickListener(null);
    view2131230907 = null;
    view2131230924.setOnClickListener(null);
    view2131230924 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;
    view2131230863.setOnClickListener(null);
    view2131230863 = null;
    view2131230841.setOnClickListener(null);
    view2131230841 = null;
    view2131230887.setOnClickListener(null);
    view2131230887 = null;
    view2131230881.setOnClickListener(null);
    view2131230881 = null;
    view2131230908.setOnClickListener(null);
    view2131230908 = null;
    view2131230879.setOnClickListener(null);
    view2131230879 = null;
    view2131230846.setOnClickListener(null);
    view2131230846 = null;
    view2131230871.setOnClickListener(null);
    view2131230871 = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewBackSearchMain.setOnClickListener(null);
    viewBackSearchMain = null;
    view2131230904.setOnClickListener(null);
    view2131230904 = null;
  }
}
