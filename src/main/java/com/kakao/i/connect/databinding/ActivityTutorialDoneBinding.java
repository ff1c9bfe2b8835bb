/*
 * Binds the activity_tutorial_done layout: inflate creates the ConstraintLayout tree and bind
 * resolves two Buttons, three Guidelines, an ImageView and two TextViews into final fields. Every
 * one of the eight is required, so a layout lacking any of them makes bind throw a
 * NullPointerException naming the first absent id instead of returning a partial binding.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTutorialDoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAccomplish;

  @NonNull
  public final Button btnSetupMelon;

  /**
   * The three Guidelines are required like any other view, so removing one from the layout makes
   * bind throw.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView titleView;

  /**
   * Private; its arguments come from bind in field order, each already confirmed non-null.
   */
  private ActivityTutorialDoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAccomplish, @NonNull Button btnSetupMelon,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView image, @NonNull TextView message,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.btnAccomplish = btnAccomplish;
    this.btnSetupMelon = btnSetupMelon;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.image = image;
    this.message = message;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, the one combination where the null parent is
    // never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns the layout root; attaching, when requested, is
    // done by addView on parent afterwards.
    View root = inflater.inflate(R.layout.activity_tutorial_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialDoneBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so on a break it names the view that was absent; the
    // order follows the fields, starting at btnAccomplish.
    missingId: {
      id = R.id.btnAccomplish;
      Button btnAccomplish = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAccomplish == null) {
        break missingId;
      }

      id = R.id.btnSetupMelon;
      Button btnSetupMelon = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSetupMelon == null) {
        break missingId;
      }

      id = R.id.guidelineBottom;
      Guideline guidelineBottom = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root is cast to ConstraintLayout,
      // throwing ClassCastException for any other root type.
      return new ActivityTutorialDoneBinding((ConstraintLayout) rootView, btnAccomplish,
          btnSetupMelon, guidelineBottom, guidelineEnd, guidelineStart, image, message, titleView);
    }
    // Example: with guidelineEnd absent, lookups stop right after guidelineBottom, id equals
    // R.id.guidelineEnd, and the message ends with a name of the form package:id/guidelineEnd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
