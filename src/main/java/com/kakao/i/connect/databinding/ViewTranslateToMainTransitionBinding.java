/*
 * Binds the view_translate_to_main_transition layout's three children to typed fields: two
 * ImageViews and a CircleOverlayView. bind finds them in a fixed order under the root, which it
 * casts to ConstraintLayout. The inflate overloads inflate the layout, optionally attach it to a
 * parent, and then bind it. A missing child makes bind throw a NullPointerException naming that
 * child's resource id.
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

public final class ViewTranslateToMainTransitionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView fakeOuterCircle;

  public final ImageView fakeTranslateIcon;

  public final CircleOverlayView transitionCircle;

  private ViewTranslateToMainTransitionBinding(ConstraintLayout rootView,
      ImageView fakeOuterCircle, ImageView fakeTranslateIcon, CircleOverlayView transitionCircle) {
    this.rootView = rootView;
    this.fakeOuterCircle = fakeOuterCircle;
    this.fakeTranslateIcon = fakeTranslateIcon;
    this.transitionCircle = transitionCircle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * If fakeTranslateIcon is missing, for instance, id has already been set to
   * R.id.fakeTranslateIcon, so the message names that id and not fakeOuterCircle.
   */
  public static ViewTranslateToMainTransitionBinding bind(View rootView) {
      int id = R.id.fakeOuterCircle;
    missingId: {
    ImageView fakeOuterCircle = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (fakeOuterCircle == null) {
      break missingId;
    }

      id = R.id.fakeTranslateIcon;
    ImageView fakeTranslateIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (fakeTranslateIcon == null) {
      break missingId;
    }

      id = R.id.transitionCircle;
    // A view found at this id must be a CircleOverlayView or the cast throws ClassCastException.
    CircleOverlayView transitionCircle = (CircleOverlayView) ViewBindings.findChildViewById(rootView, id);
    if (transitionCircle == null) {
      break missingId;
    }

    return new ViewTranslateToMainTransitionBinding((ConstraintLayout) rootView, fakeOuterCircle,
        fakeTranslateIcon, transitionCircle);
    }

    // Only a break out of missingId reaches this line.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static ViewTranslateToMainTransitionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewTranslateToMainTransitionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach, so it returns the layout root itself, which is what
    // bind expects.
    View root = inflater.inflate(R.layout.view_translate_to_main_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
