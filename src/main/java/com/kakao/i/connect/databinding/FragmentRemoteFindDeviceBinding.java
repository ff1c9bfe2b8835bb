/*
 * Gives typed access to the views of the fragment_remote_find_device layout, so callers do not
 * have to look views up by id themselves. Both inflate overloads inflate the layout and pass the
 * tree to bind; a caller can also pass an already inflated tree to bind directly. bind looks up
 * six child ids in a fixed order and throws on the first one it cannot find. On success the
 * private constructor stores each reference once in final fields, so the object never changes
 * after bind returns.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRemoteFindDeviceBinding implements ViewBinding {
  /**
   * Holds the same object as the view passed to bind, cast to ConstraintLayout, and getRoot
   * returns it; a layout whose top element is another type makes bind throw ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final TextView description;

  public final ImageView image;

  /**
   * Is required like the other fields; a layout without a remoteLottie view of this Lottie type
   * fails in bind.
   */
  public final LottieAnimationView remoteLottie;

  public final Space space;

  public final TextView title;

  public final ConstraintLayout titleContainer;

  private FragmentRemoteFindDeviceBinding(ConstraintLayout rootView, TextView description,
      ImageView image, LottieAnimationView remoteLottie, Space space, TextView title,
      ConstraintLayout titleContainer) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.remoteLottie = remoteLottie;
    this.space = space;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot() to the hierarchy itself.
   */
  public static FragmentRemoteFindDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRemoteFindDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passes false for attachToRoot even when attaching, so inflate returns the new root rather
    // than parent, which is what bind needs; parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_remote_find_device, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRemoteFindDeviceBinding bind(View rootView) {
    // id holds the view being looked up; a failed lookup breaks out to report it.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.remoteLottie;
      LottieAnimationView remoteLottie = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (remoteLottie == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = (Space) ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      ConstraintLayout titleContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // Runs only after all six lookups returned non-null views.
      return new FragmentRemoteFindDeviceBinding((ConstraintLayout) rootView, description, image,
          remoteLottie, space, title, titleContainer);
    }
    // id still holds the last id tried, so the message names the first absent view: for example,
    // if description and image are found but remoteLottie is not, the message names remoteLottie.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
