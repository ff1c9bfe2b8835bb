/*
 * Binds the device-finding screen layout to typed fields for a description text, an image, a
 * Lottie animation view, a Space, a title text and a title container. Either inflate overload ends
 * in bind, which resolves all six ids before the private constructor stores the views, so a built
 * instance never has a null field. The Space is looked up like every other child, so even this
 * blank spacer must be present for binding to succeed.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.connect.R;

public final class FragmentMinilinkKongsuniFindDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LottieAnimationView remoteLottie;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleContainer;

  private FragmentMinilinkKongsuniFindDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull ImageView image,
      @NonNull LottieAnimationView remoteLottie, @NonNull Space space, @NonNull TextView title,
      @NonNull ConstraintLayout titleContainer) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.remoteLottie = remoteLottie;
    this.space = space;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMinilinkKongsuniFindDeviceBinding bind(@NonNull View rootView) {
    // On a missing child view the block is left with its id still in "id".
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.remoteLottie;
      LottieAnimationView remoteLottie = ViewBindings.findChildViewById(rootView, id);
      if (remoteLottie == null) {
        break missingId;
      }

      // Even a Space, which draws nothing, is required: removing it from the layout makes bind
      // throw.
      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      ConstraintLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new FragmentMinilinkKongsuniFindDeviceBinding((ConstraintLayout) rootView, description,
          image, remoteLottie, space, title, titleContainer);
    }
    // Reached only by a break; the name comes from the id that failed, not from the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentMinilinkKongsuniFindDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMinilinkKongsuniFindDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflate call; the flag is applied afterwards by addView, which
    // needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_minilink_kongsuni_find_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
