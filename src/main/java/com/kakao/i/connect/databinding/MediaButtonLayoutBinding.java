/*
 * Binds the media_button_layout layout, whose root is a MediaButton view holding an ImageView
 * albumArt, a FrameLayout container and a LottieAnimationView equalizer. inflate builds the tree
 * from the layout resource and passes it to bind. bind resolves the three children in order and
 * returns a binding typed to MediaButton. getRoot returns that MediaButton.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.connect.R;
import com.kakao.i.connect.view.MediaButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MediaButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final MediaButton rootView;

  @NonNull
  public final ImageView albumArt;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LottieAnimationView equalizer;

  private MediaButtonLayoutBinding(@NonNull MediaButton rootView, @NonNull ImageView albumArt,
      @NonNull FrameLayout container, @NonNull LottieAnimationView equalizer) {
    this.rootView = rootView;
    this.albumArt = albumArt;
    this.container = container;
    this.equalizer = equalizer;
  }

  @Override
  @NonNull
  public MediaButton getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this block with id naming that child. For example, a missing
    // container is reported even if equalizer is also missing, since equalizer is never searched.
    missingId: {
      id = R.id.albumArt;
      ImageView albumArt = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (albumArt == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.equalizer;
      LottieAnimationView equalizer = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (equalizer == null) {
        break missingId;
      }

      // The root is cast to MediaButton only after all children are found. A root of another type
      // throws ClassCastException.
      return new MediaButtonLayoutBinding((MediaButton) rootView, albumArt, container, equalizer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MediaButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the MediaButton root itself, and the cast in bind depends on
    // that.
    View root = inflater.inflate(R.layout.media_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
