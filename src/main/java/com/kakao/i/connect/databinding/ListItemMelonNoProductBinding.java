/*
 * Wraps a row whose root is a single TextView with no named children. inflate builds the layout
 * and passes it to bind, which checks for null and casts the root.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;

public final class ListItemMelonNoProductBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ListItemMelonNoProductBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMelonNoProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMelonNoProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps the text row as the
    // root; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item_melon_no_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMelonNoProductBinding bind(@NonNull View rootView) {
    // Checked at runtime because @NonNull is not enforced by the language.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    return new ListItemMelonNoProductBinding((TextView) rootView);
  }
}
