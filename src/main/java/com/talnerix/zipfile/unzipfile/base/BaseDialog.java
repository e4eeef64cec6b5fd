/*
 * Base for dialogs whose constructor inflates a subclass layout, binds it with ButterKnife and
 * calls initViews. A layout id of zero or less, or a failed inflation, goes to onInflateFailed
 * with no content set. Touches on the content and dismissal both ask AppHelper to hide the
 * keyboard, and any exception from that is ignored.
 */
package com.talnerix.zipfile.unzipfile.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.talnerix.zipfile.unzipfile.utils.AppHelper;

public abstract class BaseDialog extends Dialog
    implements DialogInterface.OnDismissListener, View.OnTouchListener {

  protected Context context;

  public BaseDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
    getWindow().setWindowAnimations(themeResId);
    // getLayoutId and initViews run inside this constructor, before a subclass's own field
    // initializers, so they must not rely on those fields.
    int layoutId = getLayoutId();
    this.context = context;
    setOnDismissListener(this);
    View view;
    if (layoutId > 0) {
      try {
        view = View.inflate(context, layoutId, null);
      } catch (Exception e) {
        onInflateFailed();
        return;
      }
    } else {
      onInflateFailed();
      return;
    }
    setContentView(view);
    view.setOnTouchListener(this);
    ButterKnife.bind(this);
    initViews();
  }

  public abstract void initViews();

  public abstract int getLayoutId();

  public abstract void onInflateFailed();

  @Override public boolean onTouch(View v, MotionEvent event) {
    try {
      if (AppHelper.getInstance().isKeyboardAccepting()) {
        AppHelper.getInstance().setKeyboardVisible(getOwnerActivity(), false);
      }
    } catch (Exception ignored) {
    }
    // False keeps the touch flowing to the view after the keyboard check.
    return false;
  }

  @Override public void onDismiss(DialogInterface dialog) {
    try {
      if (AppHelper.getInstance().isKeyboardAccepting()) {
        AppHelper.getInstance().setKeyboardVisible(getOwnerActivity(), false);
      }
    } catch (Exception ignored) {
    }
  }
}
