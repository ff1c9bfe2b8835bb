/*
 * Wraps the progress layout, a single Lottie animation view that is both the root and progressBar.
 * bind only rejects null and casts, so both fields always hold the same view and no child lookup
 * can fail.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;

public final class KakaoiSdkProgressBinding implements ViewBinding {
  @NonNull
  private final LottieAnimationView rootView;

  @NonNull
  public final LottieAnimationView progressBar;

  private KakaoiSdkProgressBinding(@NonNull LottieAnimationView rootView,
      @NonNull LottieAnimationView progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LottieAnimationView getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the animation view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kakaoi_sdk_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkProgressBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check is what stops a holder with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LottieAnimationView fails here with ClassCastException.
    LottieAnimationView progressBar = (LottieAnimationView) rootView;

    return new KakaoiSdkProgressBinding((LottieAnimationView) rootView, progressBar);
  }
}
