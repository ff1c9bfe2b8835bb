/*
 * Wraps the margin row, a layout with no named children, so the holder carries only its root view.
 * bind accepts a root of any View type without a cast and fails only on null.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;

public final class KakaoiSdkListItemMarginBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private KakaoiSdkListItemMarginBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkListItemMarginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkListItemMarginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached to parent only on request, and that path requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.kakaoi_sdk_list_item_margin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkListItemMarginBinding bind(@NonNull View rootView) {
    // Without this check, a null root would yield a holder whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new KakaoiSdkListItemMarginBinding(rootView);
  }
}
