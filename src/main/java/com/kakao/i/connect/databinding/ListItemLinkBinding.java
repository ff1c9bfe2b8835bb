/*
 * Wraps a link row whose inflated root view is itself the title TextView. inflate builds the
 * layout and passes it to bind, which exposes that single view both as the root and as title.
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

public final class ListItemLinkBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private ListItemLinkBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards makes bind receive the row
    // itself, not the parent; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLinkBinding bind(@NonNull View rootView) {
    // The check runs at runtime because @NonNull is not enforced by the language.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and title are the same object, so a layout whose root is not a TextView fails here with
    // ClassCastException.
    TextView title = (TextView) rootView;

    return new ListItemLinkBinding((TextView) rootView, title);
  }
}
