/*
 * Wraps list_item_account2 as its bare ConstraintLayout root; bind's only checks are for a null
 * root and, through the cast, for the root's type.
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
 * Binding for list_item_account2, the account row of the main drawer. It binds no child views.
 */
public final class ListItemAccount2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ListItemAccount2Binding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAccount2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAccount2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the ConstraintLayout itself, which bind needs to cast; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.list_item_account2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAccount2Binding bind(@NonNull View rootView) {
    // Null fails with the message "rootView"; a root that is not a ConstraintLayout fails the cast
    // on the return line with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItemAccount2Binding((ConstraintLayout) rootView);
  }
}
