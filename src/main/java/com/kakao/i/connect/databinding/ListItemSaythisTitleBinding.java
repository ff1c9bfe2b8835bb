/*
 * Binds list_item_saythis_title the same way: the TextView root is both getRoot and text, with no
 * child search in bind.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;

public final class ListItemSaythisTitleBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView text;

  private ListItemSaythisTitleBinding(TextView rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ListItemSaythisTitleBinding bind(View rootView) {
    // Null is rejected before the cast because casting null would succeed and yield a binding
    // holding null views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text = (TextView) rootView;

    return new ListItemSaythisTitleBinding((TextView) rootView, text);
  }

  /**
   * With no parent, the inflater has no container to build layout params for the root, so the
   * root's layout_ attributes are dropped.
   */
  public static ListItemSaythisTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemSaythisTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_saythis_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
