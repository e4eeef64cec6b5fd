/*
 * Binds the two text views of a path row into a PathItemAdapter.ViewHolder by id, and clears them
 * again on unbind.
 */
package com.talnerix.zipfile.unzipfile.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnerix.zipfile.unzipfile.R;

public class PathItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PathItemAdapter.ViewHolder target;

  public PathItemAdapter$ViewHolder_ViewBinding(PathItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row layout lacks either id or the view is not a
    // TextView, so a layout change must keep both.
    target.pathText = Utils.findRequiredViewAsType(source, R.id.path_list_text, "field 'pathText'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.txt_txt, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    PathItemAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pathText = null;
    target.textView = null;
  }
}
