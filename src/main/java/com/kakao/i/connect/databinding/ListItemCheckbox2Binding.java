/*
 * Wraps the list_item_checkbox2 layout, whose root is a FrameLayout holding one CheckBox. inflate
 * creates the view tree and delegates to bind, which resolves the checkbox once and stores it for
 * direct use.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class ListItemCheckbox2Binding implements ViewBinding {
  private final FrameLayout rootView;

  public final CheckBox checkbox;

  private ListItemCheckbox2Binding(FrameLayout rootView, CheckBox checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Succeeds only when rootView is a FrameLayout with a descendant carrying R.id.checkbox;
   * otherwise it throws, and a missing view is named in the message.
   */
  public static ListItemCheckbox2Binding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      return new ListItemCheckbox2Binding((FrameLayout) rootView, checkbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListItemCheckbox2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemCheckbox2Binding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that the addView below is the single place attachment happens, and
    // only when the caller requests it.
    View root = inflater.inflate(R.layout.list_item_checkbox2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
