/*
 * Binds the list_item_simple_badge2 row: bind finds badge, image, message and title under the
 * ConstraintLayout root and keeps them with it. The root also appears as top, so getRoot and top
 * refer to one view, and inflate builds the row and passes it to bind.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemSimpleBadge2Binding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView badge;

  public final ImageView image;

  public final TextView message;

  public final TextView title;

  /**
   * Taken from the root in bind, not looked up, so it cannot be missing once the root cast
   * succeeds.
   */
  public final ConstraintLayout top;

  private ListItemSimpleBadge2Binding(ConstraintLayout rootView, ImageView badge, ImageView image,
      TextView message, TextView title, ConstraintLayout top) {
    this.rootView = rootView;
    this.badge = badge;
    this.image = image;
    this.message = message;
    this.title = title;
    this.top = top;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemSimpleBadge2Binding bind(View rootView) {
    int id;
    // The four lookups stop at the first null; for instance, a row lacking message leaves id at
    // R.id.message, and title is not searched.
    missingId: {
      id = R.id.badge;
      ImageView badge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Cast after the lookups, so a wrong root type is detected here only if all four children
      // were found; otherwise the missing-view exception comes first.
      ConstraintLayout top = (ConstraintLayout) rootView;

      return new ListItemSimpleBadge2Binding((ConstraintLayout) rootView, badge, image, message,
          title, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListItemSimpleBadge2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Set attachToParent only with a non-null parent; the row is added through addView after
   * inflating, never by the inflater itself.
   */
  public static ListItemSimpleBadge2Binding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_simple_badge2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
