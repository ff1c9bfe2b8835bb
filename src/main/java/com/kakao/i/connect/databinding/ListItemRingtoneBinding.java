/*
 * Binds the list_item_ringtone row: bind checks four children in order (button, description,
 * image, title) and builds the binding, while the inflate overloads inflate the layout first and
 * delegate to bind. The root ConstraintLayout is exposed twice, through getRoot and through
 * relativeLayout.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemRingtoneBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView button;

  public final TextView description;

  public final ShapedImageView image;

  /**
   * Same object as rootView; bind assigns it from the root rather than from a child lookup.
   */
  public final ConstraintLayout relativeLayout;

  public final TextView title;

  private ListItemRingtoneBinding(ConstraintLayout rootView, TextView button, TextView description,
      ShapedImageView image, ConstraintLayout relativeLayout, TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.image = image;
    this.relativeLayout = relativeLayout;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemRingtoneBinding bind(View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss; for example, if image is absent,
    // button and description were found but id is left at R.id.image, and the exception names that
    // view.
    missingId: {
      id = R.id.button;
      TextView button = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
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

      // No lookup or null check here because the root itself is this view; a root that is not a
      // ConstraintLayout fails with ClassCastException instead.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListItemRingtoneBinding((ConstraintLayout) rootView, button, description, image,
          relativeLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListItemRingtoneBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemRingtoneBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_ringtone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
