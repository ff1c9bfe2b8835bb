/*
 * Binds list_item_saythis_text, whose root is a TextView; text and getRoot are the same view, and
 * bind only checks for null and casts.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;

public final class ListItemSaythisTextBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView text;

  private ListItemSaythisTextBinding(TextView rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ListItemSaythisTextBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another view type throws ClassCastException here, not the missing-view message
    // used by bindings that search children.
    TextView text = (TextView) rootView;

    return new ListItemSaythisTextBinding((TextView) rootView, text);
  }

  public static ListItemSaythisTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemSaythisTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done afterwards by addView when
    // requested.
    View root = inflater.inflate(R.layout.list_item_saythis_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
