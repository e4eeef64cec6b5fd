/*
 * Base for portrait, title-less activities: onCreate inflates the subclass layout, binds it with
 * ButterKnife, then calls handleIntent, setup and foundView in that order. Touching the root view
 * or pressing Back hides the soft keyboard. One lazily created progress dialog backs showProgress
 * and dismissProgress, and onDestroy cancels it.
 */
package com.talnerix.zipfile.unzipfile.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.talnerix.zipfile.unzipfile.utils.AppUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity implements View.OnTouchListener {

  /**
   * Records whether onCreate got past inflation; onResume reads it.
   */
  private boolean inflated = false;

  // Hands Calligraphy's default font, configured in AppPromotionApplication, on to the screen.
  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both window settings come before setContentView, since requestWindowFeature throws once
    // content has been set.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    int layoutId = getLayoutId();
    View view;
    try {
      view = View.inflate(this, layoutId, null);
    } catch (Exception e) {
      inflated = false;
      handleInflateError();
      return;
    }
    inflated = true;
    // initialize view
    setContentView(view);
    // bind views
    ButterKnife.bind(this);
    view.setClickable(true);
    view.setFocusableInTouchMode(true);
    view.setOnTouchListener(this);
    // handleIntent runs before setup, so setup can use values read from the launch intent.
    handleIntent(getIntent());
    // setupViews
    setup();
    foundView(view);
  }

  public void onChildAttached() {}

  public abstract void foundView(View view);

  public abstract int getLayoutId();

  public abstract void setup();

  public abstract void handleInflateError();

  public void handleIntent(Intent intent) {}

  @Override protected void onResume() {
    if (inflated) {
      super.onResume();
    }
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onStop() {
    super.onStop();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    dismissProgress();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    hideKeyboard();
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    hideKeyboard();
    // Returning false lets the view's own touch handling go on after the keyboard is hidden.
    return false;
  }

  public void hideKeyboard() {
    View view = this.getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    }
  }

  private ProgressDialog compatProgressDialog;

  public void dismissProgress() {
    if (compatProgressDialog != null && compatProgressDialog.isShowing()) {
      compatProgressDialog.cancel();
    }
  }

  public void showProgress() {
    // Cancelling first and reusing the one instance means repeated calls never stack dialogs.
    dismissProgress();
    if (compatProgressDialog == null) {
      compatProgressDialog = AppUtils.createProgressDialog(this, true);
    }
    compatProgressDialog.show();
  }
}
