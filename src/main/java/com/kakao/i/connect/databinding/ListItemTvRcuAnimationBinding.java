/*
 * Binds the list_item_tv_rcu_animation layout: a ConstraintLayout root with a LottieAnimationView,
 * animation, and an ImageView, background. bind resolves animation first, then background, and
 * returns a binding only when both exist. Otherwise it throws an exception naming the first
 * missing one.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemTvRcuAnimationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final ImageView background;

  private ListItemTvRcuAnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animation, @NonNull ImageView background) {
    this.rootView = rootView;
    this.animation = animation;
    this.background = background;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTvRcuAnimationBinding bind(@NonNull View rootView) {
    int id;
    // For example, with animation present but background absent, id ends as R.id.background when
    // the block is left, and that name goes into the message.
    missingId: {
      id = R.id.animation;
      LottieAnimationView animation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null. The root cast comes last.
      return new ListItemTvRcuAnimationBinding((ConstraintLayout) rootView, animation, background);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListItemTvRcuAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTvRcuAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. Attachment is done separately below.
    View root = inflater.inflate(R.layout.list_item_tv_rcu_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
