/*
 * Binds the voice verification code screen's layout. inflate builds the
 * activity_voice_verification_code view tree and passes its root to bind. bind resolves nine
 * children by ID, plus the root itself, and throws a NullPointerException naming the first missing
 * one. The toolbar is an included layout, so bind wraps its view in a nested ToolbarBinding and
 * exposes that instead of a raw view. All references are final and set once in the private
 * constructor.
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

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityVoiceVerificationCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView circle0;

  @NonNull
  public final ImageView circle1;

  @NonNull
  public final ImageView circle2;

  @NonNull
  public final ImageView circle3;

  @NonNull
  public final TextView description;

  /**
   * Same object as rootView; bind takes it from a cast of the root rather than a lookup.
   */
  @NonNull
  public final ConstraintLayout linearLayout6;

  @NonNull
  public final Button removeButton;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final TextView textView7;

  /**
   * Nested binding for the included toolbar layout; the toolbar's own children are reached through
   * this object's fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityVoiceVerificationCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView circle0, @NonNull ImageView circle1, @NonNull ImageView circle2,
      @NonNull ImageView circle3, @NonNull TextView description,
      @NonNull ConstraintLayout linearLayout6, @NonNull Button removeButton,
      @NonNull Button resetButton, @NonNull TextView textView7, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.circle0 = circle0;
    this.circle1 = circle1;
    this.circle2 = circle2;
    this.circle3 = circle3;
    this.description = description;
    this.linearLayout6 = linearLayout6;
    this.removeButton = removeButton;
    this.resetButton = resetButton;
    this.textView7 = textView7;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the parent supply layout parameters
    // without attaching the view. addView below attaches only on request, and a null parent with
    // attachToParent true throws a NullPointerException.
    @NonNull
    View root = inflater.inflate(R.layout.activity_voice_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceVerificationCodeBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      // The four circle ImageViews are resolved in order from circle0 to circle3. If circle2 is
      // missing, id stays R.id.circle2 and the error names it, even though circle0 and circle1
      // were found.
      id = R.id.circle0;
      ImageView circle0 = ViewBindings.findChildViewById(rootView, id);
      if (circle0 == null) {
        break missingId;
      }

      id = R.id.circle1;
      ImageView circle1 = ViewBindings.findChildViewById(rootView, id);
      if (circle1 == null) {
        break missingId;
      }

      id = R.id.circle2;
      ImageView circle2 = ViewBindings.findChildViewById(rootView, id);
      if (circle2 == null) {
        break missingId;
      }

      id = R.id.circle3;
      ImageView circle3 = ViewBindings.findChildViewById(rootView, id);
      if (circle3 == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException, not the
      // missing-view message.
      ConstraintLayout linearLayout6 = (ConstraintLayout) rootView;

      id = R.id.removeButton;
      Button removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.resetButton;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Only the toolbar view's presence is checked here; any failure while binding its children
      // comes from ToolbarBinding.bind itself.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityVoiceVerificationCodeBinding((ConstraintLayout) rootView, circle0, circle1,
          circle2, circle3, description, linearLayout6, removeButton, resetButton, textView7,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
