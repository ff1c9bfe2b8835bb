/*
 * Gives typed access to a row of two text views, title and value, under a ConstraintLayout root.
 * Inflation goes through the three-argument inflate into bind. bind resolves title, then value,
 * and constructs the holder only when both exist; otherwise it throws NullPointerException naming
 * the absent ID.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemFormBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView title;

  /**
   * Assigned once in the constructor and final, so pointing at a different row view takes a new
   * binding.
   */
  public final TextView value;

  private ListItemFormBinding(ConstraintLayout rootView, TextView title, TextView value) {
    this.rootView = rootView;
    this.title = title;
    this.value = value;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The row is inflated detached; attachToParent decides separately whether addView runs, and
    // that call needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemFormBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new ListItemFormBinding((ConstraintLayout) rootView, title, value);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
