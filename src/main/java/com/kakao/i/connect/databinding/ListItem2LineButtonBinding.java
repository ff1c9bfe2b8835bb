/*
 * Binds list_item_2_line_button to a ConstraintLayout root holding a Button, an ImageView badge, a
 * LottieAnimationView and two TextViews. Both inflate overloads funnel into bind, which checks the
 * five ids in field order and constructs the binding only when all are present; the first absent
 * one is reported in a NullPointerException.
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
import com.airbnb.lottie.LottieAnimationView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for list_item_2_line_button: two lines of text with a button, a progress animation and an error badge.
 */
public final class ListItem2LineButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView errorBadge;

  @NonNull
  public final TextView message;

  /**
   * Typed as LottieAnimationView, so the view with this id must be a Lottie animation view and not
   * an Android ProgressBar, or the lookup's typed assignment throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView progressBar;

  @NonNull
  public final TextView title;

  private ListItem2LineButtonBinding(@NonNull ConstraintLayout rootView, @NonNull Button button, @NonNull ImageView errorBadge, @NonNull TextView message, @NonNull LottieAnimationView progressBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.errorBadge = errorBadge;
    this.message = message;
    this.progressBar = progressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItem2LineButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is returned detached and without
    // parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItem2LineButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; the attach branch below then adds it to
    // parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.list_item_2_line_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItem2LineButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The ids are walked as button, errorBadge, message, progressBar, title; if errorBadge and
      // progressBar are both missing, errorBadge is named.
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.errorBadge;
      ImageView errorBadge = ViewBindings.findChildViewById(rootView, id);
      if (errorBadge == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LottieAnimationView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListItem2LineButtonBinding((ConstraintLayout) rootView, button, errorBadge, message, progressBar, title);
    }
    // getResourceName turns the numeric id into package:id/name form, giving e.g. "Missing
    // required view with ID: package:id/progressBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
