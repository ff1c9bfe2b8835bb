/*
 * Wraps the list_item_drawer_submenu layout, a ConstraintLayout root with an arrow image, a
 * ShapedImageView and a title. The inflate overloads build the tree and delegate to bind. bind
 * finds the three children by ID in order (arrow, imageView, title) and throws a
 * NullPointerException naming the first one missing. Otherwise it returns a holder with every
 * field set.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemDrawerSubmenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * Typed as ShapedImageView, so the layout must use that class under this ID, not a plain
   * ImageView.
   */
  @NonNull
  public final ShapedImageView imageView;

  @NonNull
  public final TextView title;

  private ListItemDrawerSubmenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull ShapedImageView imageView, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.imageView = imageView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDrawerSubmenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDrawerSubmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent passed here only provides layout parameters. With attachToParent true it must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.list_item_drawer_submenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDrawerSubmenuBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.imageView;
      // If the view found under this ID is an ordinary ImageView, the assignment fails with a
      // ClassCastException rather than the missing-view error.
      ShapedImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to stay a ConstraintLayout.
      return new ListItemDrawerSubmenuBinding((ConstraintLayout) rootView, arrow, imageView, title);
    }
    // id names the lookup that broke out. For example, if arrow is present but imageView is
    // absent, the message names the imageView ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
