/*
 * Binds the list_item_service2 row: bind fetches arrow, badge, description, image and title from
 * under the ConstraintLayout root and stores them with it, and inflate creates the row before
 * calling bind.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemService2Binding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView arrow;

  public final ImageView badge;

  public final TextView description;

  public final ShapedImageView image;

  public final TextView title;

  /**
   * Private and called only from bind after every lookup succeeded, so a constructed binding never
   * holds a null child field.
   */
  private ListItemService2Binding(ConstraintLayout rootView, ImageView arrow, ImageView badge,
      TextView description, ShapedImageView image, TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.badge = badge;
    this.description = description;
    this.image = image;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemService2Binding bind(View rootView) {
    int id;
    // Five lookups run in a fixed order; the first null ends the block, so with arrow and badge
    // found but description missing, id stays R.id.description and the later lookups are skipped.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ShapedImageView image = (ShapedImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListItemService2Binding((ConstraintLayout) rootView, arrow, badge, description, image, title);
    }
    // getResources comes from the root view, so the id is resolved through the root's own
    // resources, in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListItemService2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent gives the row layout params of its type; with attachToParent true the row is
   * also added through addView, and a null parent there fails with NullPointerException.
   */
  public static ListItemService2Binding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_service2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
