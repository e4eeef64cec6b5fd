/*
 * Base for fragments that inflate a subclass layout in onCreateView, bind it with ButterKnife and
 * route lifecycle steps to hooks: onBundleReady with the arguments, setupViews then onViewInflated
 * during creation, and onViewReady once the framework reports the view created. A host
 * BaseActivity kept from onAttach serves showProgress and dismissProgress.
 */
package com.talnerix.zipfile.unzipfile.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment
    implements View.OnTouchListener {

  private View rootView;
  private BaseActivity activity;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // With any other host the field stays null and the progress methods do nothing.
    if (context instanceof BaseActivity) {
      activity = (BaseActivity) context;
      activity.onChildAttached();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments is null when no arguments were set, so overrides must accept null.
    onBundleReady(getArguments());
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    int layoutId = getLayoutId();
    if (layoutId == 0) {
      // A layout id of 0 hands view creation back to Fragment's default.
      return super.onCreateView(inflater, container, savedInstanceState);
    }
    rootView = View.inflate(getActivity(), layoutId, null);
    ButterKnife.bind(this, rootView);
    rootView.setOnTouchListener(this);
    rootView.setClickable(true);
    rootView.setFocusableInTouchMode(true);
    setupViews();
    // onViewInflated runs after setupViews, so overrides see views already configured.
    onViewInflated(rootView);
    return rootView;
  }

  public abstract int getLayoutId();

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewReady();
  }

  public abstract void setupViews();

  public void onViewInflated(View view) {}

  public abstract void onViewReady();

  public void onBundleReady(Bundle bundle) {}

  @Override public boolean onTouch(View v, MotionEvent event) {
    hideKeyboard();
    // True marks the touch as consumed, so the root view's own touch handling does not run after
    // the keyboard is hidden.
    return true;
  }

  public void hideKeyboard() {
    View view = getActivity().getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    }
  }

  public void syncActivity() {
    BaseActivity activity = this.activity;
  }

  public void dismissProgress() {
    if (activity != null) {
      activity.dismissProgress();
    }
  }

  // Used by ChildrenItemFragment; it goes to the host BaseActivity, as dismissProgress does.
  public void showProgress() {
    if (activity != null) {
      activity.showProgress();
    }
  }
}
