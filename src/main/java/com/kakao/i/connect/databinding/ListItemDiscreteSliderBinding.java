/*
 * Binds the list_item_discrete_slider layout, whose root view is itself a DiscreteSlider and has
 * no looked-up children. The inflate overloads build the view and pass it to bind. bind needs no
 * ID lookup: it exposes the root through both getRoot and the discreteSlider field.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.connect.R;
import com.kakao.i.connect.view.DiscreteSlider;

import androidx.viewbinding.ViewBinding;

public final class ListItemDiscreteSliderBinding implements ViewBinding {
  @NonNull
  private final DiscreteSlider rootView;

  /**
   * This is the same object that getRoot returns.
   */
  @NonNull
  public final DiscreteSlider discreteSlider;

  private ListItemDiscreteSliderBinding(@NonNull DiscreteSlider rootView,
      @NonNull DiscreteSlider discreteSlider) {
    this.rootView = rootView;
    this.discreteSlider = discreteSlider;
  }

  @Override
  @NonNull
  public DiscreteSlider getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDiscreteSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDiscreteSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_discrete_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDiscreteSliderBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, with its own message, since there is no child lookup to
    // catch it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with a ClassCastException if the layout root is not a DiscreteSlider.
    DiscreteSlider discreteSlider = (DiscreteSlider) rootView;

    return new ListItemDiscreteSliderBinding((DiscreteSlider) rootView, discreteSlider);
  }
}
