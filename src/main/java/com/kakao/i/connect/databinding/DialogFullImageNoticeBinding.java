/*
 * Turns the full-image notice dialog layout, whose root is a ConstraintLayout, into an object with
 * typed fields for a button, a close image and two custom views from the app's view package. Both
 * inflate overloads end in bind, which looks up each required child by ID and throws on the first
 * one absent, so a returned binding never holds a null view. noticeContainer and the private
 * rootView are the same object.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;
import com.kakao.i.connect.view.NoticeFullImageLayout;
import com.kakao.i.connect.view.NoticeFullImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogFullImageNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView close;

  @NonNull
  public final NoticeFullImageView imageView;

  /**
   * Not a child: bind fills this with the root itself.
   */
  @NonNull
  public final ConstraintLayout noticeContainer;

  @NonNull
  public final NoticeFullImageLayout noticeFullImageLayout;

  private DialogFullImageNoticeBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ImageView close, @NonNull NoticeFullImageView imageView,
      @NonNull ConstraintLayout noticeContainer,
      @NonNull NoticeFullImageLayout noticeFullImageLayout) {
    this.rootView = rootView;
    this.button = button;
    this.close = close;
    this.imageView = imageView;
    this.noticeContainer = noticeContainer;
    this.noticeFullImageLayout = noticeFullImageLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullImageNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullImageNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's root rather than parent, which bind
    // needs; attaching is done by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_full_image_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullImageNoticeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the missing view; only
    // the first one is reported.
    missingId: {
      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.imageView;
      // The cast requires the view under this ID to be a NoticeFullImageView; any other class
      // throws ClassCastException, not the missing-view exception.
      NoticeFullImageView imageView = (NoticeFullImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is cast here, after three lookups have succeeded, so a root of the wrong type
      // fails only then.
      ConstraintLayout noticeContainer = (ConstraintLayout) rootView;

      id = R.id.noticeFullImageLayout;
      NoticeFullImageLayout noticeFullImageLayout = (NoticeFullImageLayout) ViewBindings.findChildViewById(rootView, id);
      if (noticeFullImageLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view.
      return new DialogFullImageNoticeBinding((ConstraintLayout) rootView, button, close, imageView,
          noticeContainer, noticeFullImageLayout);
    }
    // The numeric ID is turned into its resource name so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
