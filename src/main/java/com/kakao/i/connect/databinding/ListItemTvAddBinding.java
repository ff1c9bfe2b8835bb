/*
 * Binds the list_item_tv_add layout, whose root is a single Button exposed as button.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;

public final class ListItemTvAddBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button button;

  private ListItemTvAddBinding(@NonNull Button rootView, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTvAddBinding bind(@NonNull View rootView) {
    // Explicit because casting null to Button would succeed silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Button view = (Button) rootView;
    // Both fields hold the same Button. A root of another type throws ClassCastException at the
    // cast above.
    return new ListItemTvAddBinding(view, view);
  }

  @NonNull
  public static ListItemTvAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTvAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below is called only when attachToParent is true, and a non-null parent is then
    // required.
    View root = inflater.inflate(R.layout.list_item_tv_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
