/*
 * Holds typed references to the dialog_notice views: button, close, image, message and title. The
 * ConstraintLayout root is exposed twice, through getRoot and as noticeContainer. inflate creates
 * the view tree and passes it to bind. bind finds each child by id in a fixed order and throws
 * NullPointerException with the resource name of the first one that is absent.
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

/**
 * Binding for dialog_notice. noticeContainer is the root, whose parent is the bottom sheet frame.
 */
public final class DialogNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView message;

  /**
   * This is the same object as rootView; bind assigns it by casting the root, not through a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout noticeContainer;

  @NonNull
  public final TextView titleView;

  private DialogNoticeBinding(@NonNull ConstraintLayout rootView, @NonNull Button button, @NonNull ImageView close, @NonNull ImageView imageView, @NonNull TextView message, @NonNull ConstraintLayout noticeContainer, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.button = button;
    this.close = close;
    this.imageView = imageView;
    this.message = message;
    this.noticeContainer = noticeContainer;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here. Attaching happens below when attachToParent is
    // true, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoticeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The checks run in the order button, close, imageView, message, titleView. When several views
    // are missing, the earliest one in that order is reported.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // No lookup is needed because noticeContainer is the root view itself. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout noticeContainer = (ConstraintLayout) rootView;

      return new DialogNoticeBinding((ConstraintLayout) rootView, button, close, imageView, message, noticeContainer, titleView);
    }
    // getResourceName gives the full resource name for the message, such as a package:id/close
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
