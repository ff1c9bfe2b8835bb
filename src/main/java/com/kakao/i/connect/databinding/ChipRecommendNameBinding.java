/*
 * Wraps the chip_recommend_name layout, whose root is a single Material Chip, so the binding holds
 * only that root and resolves no child IDs.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.chip.Chip;
import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;

public final class ChipRecommendNameBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private ChipRecommendNameBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipRecommendNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipRecommendNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    @NonNull
    View root = inflater.inflate(R.layout.chip_recommend_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipRecommendNameBinding bind(@NonNull View rootView) {
    // Gives a NullPointerException with the message rootView before any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Chip fails here with a ClassCastException.
    return new ChipRecommendNameBinding((Chip) rootView);
  }
}
