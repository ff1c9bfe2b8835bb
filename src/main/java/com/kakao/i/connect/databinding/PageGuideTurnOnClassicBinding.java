/*
 * Wraps the root of a guide page layout that exposes no child views, so bind only checks for null
 * and casts. inflate inflates the layout detached and attaches it to parent by hand when
 * attachToParent is true. It then delegates to bind.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for page_guide_turn_on_classic, a guide page with no bound child views.
 */
public final class PageGuideTurnOnClassicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PageGuideTurnOnClassicBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageGuideTurnOnClassicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageGuideTurnOnClassicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.page_guide_turn_on_classic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageGuideTurnOnClassicBinding bind(@NonNull View rootView) {
    // This is the only check made; a non-null root that is not a ConstraintLayout fails at the
    // cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PageGuideTurnOnClassicBinding((ConstraintLayout) rootView);
  }
}
