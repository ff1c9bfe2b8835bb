/*
 * Holds the views of the main-to-translate transition layout: a ConstraintLayout root with a
 * circleOverlay CircleOverlayView and a fakeOuterCircle ImageView. Either inflate overload ends in
 * bind. bind finds both children below the root and throws a NullPointerException naming the first
 * one that is absent.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;
import com.kakao.i.connect.view.transition.CircleOverlayView;

public final class ViewMainToTranslateTransitionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CircleOverlayView circleOverlay;

  public final ImageView fakeOuterCircle;

  private ViewMainToTranslateTransitionBinding(ConstraintLayout rootView,
      CircleOverlayView circleOverlay, ImageView fakeOuterCircle) {
    this.rootView = rootView;
    this.circleOverlay = circleOverlay;
    this.fakeOuterCircle = fakeOuterCircle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewMainToTranslateTransitionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewMainToTranslateTransitionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // LayoutInflater never attaches the view itself here, so the returned View is the layout root
    // and not the parent.
    View root = inflater.inflate(R.layout.view_main_to_translate_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewMainToTranslateTransitionBinding bind(View rootView) {
    int id;
    // circleOverlay is checked first. When both children are absent, only R.id.circleOverlay is
    // reported and the fakeOuterCircle lookup never runs.
    missingId: {
      id = R.id.circleOverlay;
      CircleOverlayView circleOverlay = ViewBindings.findChildViewById(rootView, id);
      if (circleOverlay == null) {
        break missingId;
      }

      id = R.id.fakeOuterCircle;
      ImageView fakeOuterCircle = ViewBindings.findChildViewById(rootView, id);
      if (fakeOuterCircle == null) {
        break missingId;
      }

      return new ViewMainToTranslateTransitionBinding((ConstraintLayout) rootView, circleOverlay,
          fakeOuterCircle);
    }
    // id still holds the id whose lookup returned null, and getResourceName resolves it to its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
