/*
 * Binds the driving mode transition layout, a ConstraintLayout whose ten named children are kept
 * as public final fields. The children are several image views and image buttons, a label, a
 * TabLayout, a bottom Guideline and a plain background View. bind looks them up one after another
 * in alphabetical id order and builds the binding only when all ten are found. Any absent child
 * ends the search at once and is reported by resource name, so the object is either complete or
 * never created.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.kakao.i.connect.R;

public final class ViewDrivingModeTransitionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView fakeBtnDriving;

  public final ImageButton fakeDictationButton;

  public final TextView fakeLabel;

  public final ImageButton fakeMusicButton;

  public final ImageView fakeOuterCircle;

  public final ImageButton fakeRecognizeButton;

  public final TabLayout fakeTab;

  public final ImageButton fakeTranslateButton;

  /**
   * A ConstraintLayout Guideline is a layout-only helper that other children can be constrained
   * against.
   */
  public final Guideline guidelineBottom;

  /**
   * This field is typed only as View, so callers get no subclass methods without casting it
   * themselves.
   */
  public final View vBackground;

  private ViewDrivingModeTransitionBinding(ConstraintLayout rootView,
      ImageView fakeBtnDriving, ImageButton fakeDictationButton,
      TextView fakeLabel, ImageButton fakeMusicButton,
      ImageView fakeOuterCircle, ImageButton fakeRecognizeButton,
      TabLayout fakeTab, ImageButton fakeTranslateButton,
      Guideline guidelineBottom, View vBackground) {
    this.rootView = rootView;
    this.fakeBtnDriving = fakeBtnDriving;
    this.fakeDictationButton = fakeDictationButton;
    this.fakeLabel = fakeLabel;
    this.fakeMusicButton = fakeMusicButton;
    this.fakeOuterCircle = fakeOuterCircle;
    this.fakeRecognizeButton = fakeRecognizeButton;
    this.fakeTab = fakeTab;
    this.fakeTranslateButton = fakeTranslateButton;
    this.guidelineBottom = guidelineBottom;
    this.vBackground = vBackground;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewDrivingModeTransitionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to LayoutInflater but never attaches the view there. The layout params therefore
   * come from parent, while the add, if requested, happens separately before bind.
   */
  public static ViewDrivingModeTransitionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_driving_mode_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewDrivingModeTransitionBinding bind(View rootView) {
    int id;
    // id always holds the last id tried. For example, if the first six lookups succeed and fakeTab
    // is missing, the break leaves id at R.id.fakeTab and the exception names that resource,
    // without checking the three views after it.
    missingId: {
      id = R.id.fakeBtnDriving;
      ImageView fakeBtnDriving = ViewBindings.findChildViewById(rootView, id);
      if (fakeBtnDriving == null) {
        break missingId;
      }

      id = R.id.fakeDictationButton;
      ImageButton fakeDictationButton = ViewBindings.findChildViewById(rootView, id);
      if (fakeDictationButton == null) {
        break missingId;
      }

      id = R.id.fakeLabel;
      TextView fakeLabel = ViewBindings.findChildViewById(rootView, id);
      if (fakeLabel == null) {
        break missingId;
      }

      id = R.id.fakeMusicButton;
      ImageButton fakeMusicButton = ViewBindings.findChildViewById(rootView, id);
      if (fakeMusicButton == null) {
        break missingId;
      }

      id = R.id.fakeOuterCircle;
      ImageView fakeOuterCircle = ViewBindings.findChildViewById(rootView, id);
      if (fakeOuterCircle == null) {
        break missingId;
      }

      id = R.id.fakeRecognizeButton;
      ImageButton fakeRecognizeButton = ViewBindings.findChildViewById(rootView, id);
      if (fakeRecognizeButton == null) {
        break missingId;
      }

      id = R.id.fakeTab;
      // A TabLayout is required at this id. An element of another type at the id fails with
      // ClassCastException instead of the missing-view exception.
      TabLayout fakeTab = ViewBindings.findChildViewById(rootView, id);
      if (fakeTab == null) {
        break missingId;
      }

      id = R.id.fakeTranslateButton;
      ImageButton fakeTranslateButton = ViewBindings.findChildViewById(rootView, id);
      if (fakeTranslateButton == null) {
        break missingId;
      }

      id = R.id.guidelineBottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.vBackground;
      View vBackground = ViewBindings.findChildViewById(rootView, id);
      if (vBackground == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order, which follows the lookup
      // order above.
      return new ViewDrivingModeTransitionBinding((ConstraintLayout) rootView, fakeBtnDriving,
          fakeDictationButton, fakeLabel, fakeMusicButton, fakeOuterCircle, fakeRecognizeButton,
          fakeTab, fakeTranslateButton, guidelineBottom, vBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
