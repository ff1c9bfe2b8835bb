/*
 * Binds the list_item_playable_content layout: a duration label, a ShapedImageView image, a plain
 * playImage icon and a title. inflate builds the tree from that layout and passes the root to
 * bind, which resolves the four children by id. The first one absent stops the rest and raises a
 * NullPointerException naming its resource.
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

public final class ListItemPlayableContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView duration;

  /**
   * ShapedImageView rather than a plain ImageView; playImage below is the plain kind.
   */
  @NonNull
  public final ShapedImageView imageView;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final TextView title;

  private ListItemPlayableContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView duration, @NonNull ShapedImageView imageView,
      @NonNull ImageView playImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.duration = duration;
    this.imageView = imageView;
    this.playImage = playImage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPlayableContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the returned root is detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPlayableContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false lets parent provide layout params without adding the view; addView below runs
    // only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_playable_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPlayableContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups go duration, imageView, playImage, title. With only playImage missing, id holds
    // R.id.playImage at the break and the message names it.
    missingId: {
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapedImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.playImage;
      ImageView playImage = ViewBindings.findChildViewById(rootView, id);
      if (playImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeded; a non-ConstraintLayout root throws
      // ClassCastException here.
      return new ListItemPlayableContentBinding((ConstraintLayout) rootView, duration, imageView,
          playImage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
