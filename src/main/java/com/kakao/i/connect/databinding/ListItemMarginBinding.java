/*
 * Wraps a spacing row that exposes no child views, only its root. inflate builds the layout and
 * passes it to bind, which checks for null and stores the root.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;

public final class ListItemMarginBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ListItemMarginBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMarginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMarginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps the spacer itself as
    // the root; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item_margin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMarginBinding bind(@NonNull View rootView) {
    // Checked at runtime because @NonNull is not enforced by the language.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No cast is made, so a root of any view type is accepted.
    return new ListItemMarginBinding(rootView);
  }
}
