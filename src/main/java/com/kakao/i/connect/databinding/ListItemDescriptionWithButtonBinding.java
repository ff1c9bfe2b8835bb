/*
 * Binds the list_item_description_with_button layout, where a description and a button, both plain
 * TextViews, sit under a ConstraintLayout root. Creation goes through inflate, which delegates to
 * bind, or straight through bind for an existing root. Either way, the instance exists only after
 * both views are found.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class ListItemDescriptionWithButtonBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Declared as a TextView, so button behavior such as click handling comes from listeners set on
   * this view rather than from a Button type.
   */
  public final TextView button;

  public final TextView description;

  private ListItemDescriptionWithButtonBinding(ConstraintLayout rootView, TextView button,
      TextView description) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemDescriptionWithButtonBinding bind(View rootView) {
    int id;
    missingId: {
      // button is checked before description, so with both absent the message names R.id.button.
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      return new ListItemDescriptionWithButtonBinding((ConstraintLayout) rootView, button,
          description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListItemDescriptionWithButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the root to parent only when attachToParent is true; with false, the parent only informs
   * inflation.
   */
  public static ListItemDescriptionWithButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_description_with_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
