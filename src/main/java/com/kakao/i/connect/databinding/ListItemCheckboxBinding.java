/*
 * Binds the list_item_checkbox layout: an ImageView for the check mark, a title TextView, and the
 * root ConstraintLayout, which is also exposed as top. Callers inflate through one of the inflate
 * methods or bind an existing root. bind looks up the two children and throws if either is absent.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class ListItemCheckboxBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView check;

  public final TextView title;

  /**
   * Refers to the same object as rootView, so changes made through top and through getRoot affect
   * one view.
   */
  public final ConstraintLayout top;

  private ListItemCheckboxBinding(ConstraintLayout rootView, ImageView check, TextView title,
      ConstraintLayout top) {
    this.rootView = rootView;
    this.check = check;
    this.title = title;
    this.top = top;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemCheckboxBinding bind(View rootView) {
    int id;
    missingId: {
      // The check is looked up before the title, so when both are missing the exception reports
      // R.id.check.
      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // No lookup is needed because top is the root itself. id is left unchanged, which causes no
      // problem since no missing-view failure can occur at this step.
      ConstraintLayout top = (ConstraintLayout) rootView;

      return new ListItemCheckboxBinding((ConstraintLayout) rootView, check, title, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListItemCheckboxBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemCheckboxBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
