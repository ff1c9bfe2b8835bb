/*
 * Wraps an empty-state row whose layout needs no named children; the holder keeps only the
 * LinearLayout root. Both inflate overloads reach bind, which checks for null and casts.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;

public final class KakaoiSdkListItemMelonEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private KakaoiSdkListItemMelonEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkListItemMelonEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkListItemMelonEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kakaoi_sdk_list_item_melon_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkListItemMelonEmptyBinding bind(@NonNull View rootView) {
    // A cast of null would succeed, so this explicit check is what keeps getRoot non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a LinearLayout fails here with ClassCastException.
    return new KakaoiSdkListItemMelonEmptyBinding((LinearLayout) rootView);
  }
}
