/*
 * Gives typed access to the single Button in the list_item_button layout, resolving it once in
 * bind. The inflate overloads create the layout and route through bind, so every path checks that
 * the button exists before returning.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class ListItemButtonBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button title;

  private ListItemButtonBinding(ConstraintLayout rootView, Button title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming R.id.title when the root has no such child, and
   * ClassCastException when the root is not a ConstraintLayout.
   */
  public static ListItemButtonBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      Button title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListItemButtonBinding((ConstraintLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates without a parent and without attaching, so the caller must add the returned root to a
   * hierarchy itself.
   */
  public static ListItemButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemButtonBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
