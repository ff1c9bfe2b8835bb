/*
 * Turns the driving-mode guide dialog layout, whose root is a FrameLayout, into an object with
 * typed fields for two images and a text view. Both inflate overloads end in bind, which looks up
 * the required children in turn and throws on the first one absent. flRoot and the private
 * rootView are the same object.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogDrivingModeGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final ImageView ivCar;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvGuide1;

  private DialogDrivingModeGuideBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flRoot, @NonNull ImageView ivCar, @NonNull ImageView ivClose,
      @NonNull TextView tvGuide1) {
    this.rootView = rootView;
    this.flRoot = flRoot;
    this.ivCar = ivCar;
    this.ivClose = ivClose;
    this.tvGuide1 = tvGuide1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDrivingModeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDrivingModeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout's own root; when attachToParent is true the root
    // is added afterwards, which fails with a null parent.
    View root = inflater.inflate(R.layout.dialog_driving_mode_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDrivingModeGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails here, ahead of every
      // ID check.
      FrameLayout flRoot = (FrameLayout) rootView;

      // id is reassigned before each lookup so that, after a break, it names the view that was not
      // found.
      id = R.id.ivCar;
      ImageView ivCar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCar == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvGuide1;
      TextView tvGuide1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      // Reaching the end of this block means every required view was found, so the constructor
      // never receives null.
      if (tvGuide1 == null) {
        break missingId;
      }

      return new DialogDrivingModeGuideBinding((FrameLayout) rootView, flRoot, ivCar, ivClose,
          tvGuide1);
    }
    // Reached only by a break; the message carries the resource name of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
