/*
 * Binds the list_item_service row, which holds the same arrow, badge, description, image and title
 * views as the service2 row plus a LinearLayout titleGroup. bind resolves all six children under
 * the ConstraintLayout root, in field order, and returns a binding only when each one exists; both
 * inflate overloads build the view tree and pass it to bind.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemServiceBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView arrow;

  public final ImageView badge;

  public final TextView description;

  public final ShapedImageView image;

  public final TextView title;

  /**
   * Looked up as an ordinary child, not taken from the root, so it must exist as a LinearLayout
   * beneath the root.
   */
  public final LinearLayout titleGroup;

  private ListItemServiceBinding(ConstraintLayout rootView, ImageView arrow, ImageView badge,
      TextView description, ShapedImageView image, TextView title, LinearLayout titleGroup) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.badge = badge;
    this.description = description;
    this.image = image;
    this.title = title;
    this.titleGroup = titleGroup;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemServiceBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out with id set to that view, so a row lacking only titleGroup
    // still fails, reporting titleGroup after the five earlier lookups succeed.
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

      id = R.id.titleGroup;
      // Checked last, so it is reached only when the five views above were all found.
      LinearLayout titleGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }

      return new ListItemServiceBinding((ConstraintLayout) rootView, arrow, badge, description, image, title, titleGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListItemServiceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false returns the row's root, not the parent, which is what bind
   * expects.
   */
  public static ListItemServiceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
