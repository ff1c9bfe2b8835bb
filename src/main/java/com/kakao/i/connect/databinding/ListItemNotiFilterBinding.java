/*
 * Wraps the list_item_noti_filter layout, giving callers direct fields for its description and
 * title text, its ShapedImageView image, a SwitchCompat toggle and the titleArea container.
 * Callers either inflate, which builds the view tree and forwards its root to bind, or call bind
 * on an existing root. bind checks the five children in declaration order and throws
 * NullPointerException with the resource name of the first one it cannot find.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemNotiFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ShapedImageView image;

  /**
   * Holds only the view; no listener or checked state is set here.
   */
  @NonNull
  public final SwitchCompat switchWidget;

  @NonNull
  public final TextView title;

  /**
   * A LinearLayout child looked up by id like the others, not taken from the root.
   */
  @NonNull
  public final LinearLayout titleArea;

  private ListItemNotiFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull ShapedImageView image,
      @NonNull SwitchCompat switchWidget, @NonNull TextView title,
      @NonNull LinearLayout titleArea) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.switchWidget = switchWidget;
    this.title = title;
    this.titleArea = titleArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotiFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, for callers that add the view themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotiFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the parent only lends layout params; the optional addView
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_noti_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotiFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Order only affects the error: with both switchWidget and title absent, the block stops at
    // switchWidget and reports that id.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ShapedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.switchWidget;
      SwitchCompat switchWidget = ViewBindings.findChildViewById(rootView, id);
      if (switchWidget == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleArea;
      LinearLayout titleArea = ViewBindings.findChildViewById(rootView, id);
      if (titleArea == null) {
        break missingId;
      }

      return new ListItemNotiFilterBinding((ConstraintLayout) rootView, description, image,
          switchWidget, title, titleArea);
    }
    // Only the break path reaches here, and id still holds the last id assigned before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
