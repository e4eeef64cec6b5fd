/*
 * Connects the seven view fields of a ListMainAdapter row holder to the views in its row layout,
 * finding each one by resource id with a required, type-checked lookup. The constructor fills
 * every field once, and unbind sets them back to null and drops its own reference, so each binding
 * object can be unbound only one time.
 */
package com.talnerix.zipfile.unzipfile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnerix.zipfile.unzipfile.R;

public class ListMainAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListMainAdapter.ViewHolder target;

  /**
   * If an id is missing from source, or the view found has another class, the lookup throws with
   * the quoted field name in its message, so a mismatched layout fails when the row is created
   * rather than on first use.
   */
  public ListMainAdapter$ViewHolder_ViewBinding(ListMainAdapter.ViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.img_item, "field 'icon'", ImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.txt_name_forder, "field 'fileName'", TextView.class);
    target.subCount = Utils.findRequiredViewAsType(source, R.id.txt_size_folder, "field 'subCount'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'time'", TextView.class);
    target.imageView_choise_item = Utils.findRequiredViewAsType(source, R.id.btn_choise_item, "field 'imageView_choise_item'", ImageView.class);
    target.imageView_disable = Utils.findRequiredViewAsType(source, R.id.bg_disable, "field 'imageView_disable'", ImageView.class);
    target.imageView_videos = Utils.findRequiredViewAsType(source, R.id.img_videos, "field 'imageView_videos'", ImageView.class);
  }

  @Override
  public void unbind() {
    ListMainAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so a binding cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.fileName = null;
    target.subCount = null;
    target.time = null;
    target.imageView_choise_item = null;
    target.imageView_disable = null;
    target.imageView_videos = null;
  }
}
