/*
 * Binds MoveActivity's fields to the views of its layout and routes taps on three views to
 * setEventback, setEventDoneMove and setEventCanelMove on the target. The constructor looks up
 * each view by id, casts it to the field's type and stores it, keeping each clickable view in a
 * field of its own. unbind nulls the target's eight fields, removes the three listeners and clears
 * the target reference, so it can run only once.
 */
package com.talnerix.zipfile.unzipfile.screen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnerix.zipfile.unzipfile.R;

public class MoveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live. unbind checks it and throws if the bindings were already
   * cleared.
   */
  private MoveActivity target;

  /**
   * These three fields hold the clickable views so unbind can remove their listeners, whose
   * closures still capture the target.
   */
  private View view2131230829;

  private View view2131230832;

  private View view2131230831;

  /**
   * Each lookup throws if the id is absent from source or the view is of another type. The quoted
   * text names the field or method in that error, so a layout change fails at binding time.
   */
  public MoveActivity_ViewBinding(final MoveActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView_move = Utils.findRequiredViewAsType(source, R.id.recycler_move, "field 'recyclerView_move'", RecyclerView.class);
    target.recyclerView_path_move = Utils.findRequiredViewAsType(source, R.id.fragment_storage_path_move, "field 'recyclerView_path_move'", RecyclerView.class);
    target.relativeLayout_empty = Utils.findRequiredViewAsType(source, R.id.rela_empty_move, "field 'relativeLayout_empty'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back_move, "field 'imageView_back' and method 'setEventback'");
    target.imageView_back = Utils.castView(view, R.id.btn_back_move, "field 'imageView_back'", ImageView.class);
    view2131230829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEventback();
      }
    });
    target.textView_name = Utils.findRequiredViewAsType(source, R.id.txt_name_move, "field 'textView_name'", TextView.class);
    target.constraintLayout_move = Utils.findRequiredViewAsType(source, R.id.layout_move, "field 'constraintLayout_move'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_done_move_ch, "field 'relativeLayout_done_move' and method 'setEventDoneMove'");
    target.relativeLayout_done_move = Utils.castView(view, R.id.btn_done_move_ch, "field 'relativeLayout_done_move'", RelativeLayout.class);
    view2131230832 = view;
    // DebouncingOnClickListener ignores a tap that follows a handled one before the next frame. A
    // double tap on the done button therefore runs setEventDoneMove, and its finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEventDoneMove();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_move_ch, "field 'relativeLayout_cancel_move' and method 'setEventCanelMove'");
    target.relativeLayout_cancel_move = Utils.castView(view, R.id.btn_cancel_move_ch, "field 'relativeLayout_cancel_move'", RelativeLayout.class);
    view2131230831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEventCanelMove();
      }
    });
  }

  /**
   * Nulls this.target before anything else, so a repeated call throws. The listeners are removed
   * after the fields are cleared, using the view references kept by the constructor.
   */
  @Override
  public void unbind() {
    MoveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_move = null;
    target.recyclerView_path_move = null;
    target.relativeLayout_empty = null;
    target.imageView_back = null;
    target.textView_name = null;
    target.constraintLayout_move = null;
    target.relativeLayout_done_move = null;
    target.relativeLayout_cancel_move = null;

    view2131230829.setOnClickListener(null);
    view2131230829 = null;
    view2131230832.setOnClickListener(null);
    view2131230832 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
  }
}
