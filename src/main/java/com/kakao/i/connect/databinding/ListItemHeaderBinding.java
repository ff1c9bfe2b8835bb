/*
 * Wraps a header row whose layout is a single TextView, so the root and the title are the same
 * view. bind does no child lookup; it rejects a null view and casts the rest.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;

public final class ListItemHeaderBinding implements ViewBinding {
  private final TextView rootView;

  /**
   * Same object as rootView, so setting text on title changes the root view.
   */
  public final TextView title;

  private ListItemHeaderBinding(TextView rootView, TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ListItemHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemHeaderBinding bind(View rootView) {
    if (rootView == null) {
      // An explicit check, because no child lookup exists here to fail first; a non-null view that
      // is not a TextView fails at the cast instead.
      throw new NullPointerException("rootView");
    }

    // The root view itself is the title.
    TextView textView = (TextView)rootView;
    return new ListItemHeaderBinding((TextView) rootView, textView);
  }
}
