/*
 * Binds the list_item_set_top row: a ConstraintLayout root with an arrow ImageView, connection,
 * count and title TextViews and a ShapedImageView image. bind looks each child up once, in that
 * field order, and fails on the first one absent; the inflate overloads create the row and then
 * bind it.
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

public final class ListItemSetTopBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView arrow;

  public final TextView connection;

  public final TextView count;

  public final ShapedImageView image;

  public final TextView title;

  /**
   * Private: instances come only from bind, which passes non-null views.
   */
  private ListItemSetTopBinding(ConstraintLayout rootView, ImageView arrow, TextView connection,
      TextView count, ShapedImageView image, TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.connection = connection;
    this.count = count;
    this.image = image;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemSetTopBinding bind(View rootView) {
    int id;
    // With, for example, arrow and connection present but count missing, the break leaves id at
    // R.id.count and the exception message ends with that name; image and title are then never
    // looked up.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.connection;
      TextView connection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (connection == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.image;
      // The cast requires the layout to declare this view as a ShapedImageView; otherwise a
      // ClassCastException is thrown rather than the missing-view message.
      ShapedImageView image = (ShapedImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListItemSetTopBinding((ConstraintLayout) rootView, arrow, connection, count, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passes a null parent and no attach, so the caller must add the row to a container itself.
   */
  public static ListItemSetTopBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemSetTopBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_set_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
