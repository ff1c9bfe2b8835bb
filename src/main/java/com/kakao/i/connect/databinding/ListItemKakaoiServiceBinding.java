/*
 * Gives typed access to a row under a ConstraintLayout root that holds duration and title text
 * views, a ShapedImageView and a play image view. bind looks up duration, image, ivPlay and title
 * in that order. It fills linearLayout2 from the root itself rather than by a lookup, so the
 * binding exposes the root twice. Construction succeeds only when all four looked-up children
 * exist.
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

public final class ListItemKakaoiServiceBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView duration;

  public final ShapedImageView image;

  public final ImageView ivPlay;

  /**
   * Same object as rootView and getRoot(); a change made through either reference affects the one
   * view.
   */
  public final ConstraintLayout linearLayout2;

  public final TextView title;

  private ListItemKakaoiServiceBinding(ConstraintLayout rootView, TextView duration,
      ShapedImageView image, ImageView ivPlay, ConstraintLayout linearLayout2, TextView title) {
    this.rootView = rootView;
    this.duration = duration;
    this.image = image;
    this.ivPlay = ivPlay;
    this.linearLayout2 = linearLayout2;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemKakaoiServiceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemKakaoiServiceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_kakaoi_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemKakaoiServiceBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.duration;
      TextView duration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.image;
      ShapedImageView image = (ShapedImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The lookup order decides which ID the exception names: with ivPlay and title both absent,
      // only ivPlay is reported.
      id = R.id.ivPlay;
      ImageView ivPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      // linearLayout2 is the root view itself.
      ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

      // linearLayout2 needs no ID check, so after ivPlay the only remaining possible failure is
      // title.
      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListItemKakaoiServiceBinding((ConstraintLayout) rootView, duration, image, ivPlay,
          linearLayout2, title);
    }
    // Reached with id equal to R.id.duration, image, ivPlay or title, whichever lookup returned
    // null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
