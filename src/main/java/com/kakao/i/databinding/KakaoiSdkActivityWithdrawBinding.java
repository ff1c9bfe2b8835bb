/*
 * Binds the withdraw screen layout to a button, a checkbox and a nested toolbar binding. bind
 * checks the three children in a fixed order and stops at the first one missing; inflate builds
 * the tree and delegates to bind.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkActivityWithdrawBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button buttonWithdraw;

  public final CheckBox checkbox;

  public final KakaoiSdkToolbarBinding kakaoiSdkToolbar;

  private KakaoiSdkActivityWithdrawBinding(RelativeLayout rootView,
      Button buttonWithdraw, CheckBox checkbox,
      KakaoiSdkToolbarBinding kakaoiSdkToolbar) {
    this.rootView = rootView;
    this.buttonWithdraw = buttonWithdraw;
    this.checkbox = checkbox;
    this.kakaoiSdkToolbar = kakaoiSdkToolbar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static KakaoiSdkActivityWithdrawBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KakaoiSdkActivityWithdrawBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so inflate returns the inflated root, not the parent,
    // which is what bind needs. The parent still supplies layout params, and attaching is done
    // below by hand. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.kakaoi_sdk_activity_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static KakaoiSdkActivityWithdrawBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    missingId: {
      id = R.id.button_withdraw;
      Button buttonWithdraw = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonWithdraw == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.kakaoi_sdk_toolbar;
      View kakaoiSdkToolbar = ViewBindings.findChildViewById(rootView, id);
      if (kakaoiSdkToolbar == null) {
        break missingId;
      }
      KakaoiSdkToolbarBinding binding_kakaoiSdkToolbar = KakaoiSdkToolbarBinding.bind(kakaoiSdkToolbar);

      // The root is cast to RelativeLayout only after all three lookups succeed, so a root of
      // another type gives ClassCastException, not the missing-view message.
      return new KakaoiSdkActivityWithdrawBinding((RelativeLayout) rootView, buttonWithdraw,
          checkbox, binding_kakaoiSdkToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
