/*
 * Binds the list_item_checkbox_left layout, a LinearLayout root with an ImageButton and a
 * CheckBox, to final fields. inflate builds the layout and calls bind. bind resolves the button
 * first, then the checkbox, and returns an instance only when both are present.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class ListItemCheckboxLeftBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageButton button;

  public final CheckBox checkbox;

  private ListItemCheckboxLeftBinding(LinearLayout rootView, ImageButton button,
      CheckBox checkbox) {
    this.rootView = rootView;
    this.button = button;
    this.checkbox = checkbox;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * On the first missing child it throws a NullPointerException whose message carries that child's
   * resource name. For example, it reports R.id.button when the button is absent, even if the
   * checkbox exists.
   */
  public static ListItemCheckboxLeftBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      return new ListItemCheckboxLeftBinding((LinearLayout) rootView, button, checkbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListItemCheckboxLeftBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView.
   */
  public static ListItemCheckboxLeftBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_checkbox_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
