/*
 * Binds the four views of R.layout.activity_plus_message_sent, whose root is a ConstraintLayout,
 * into final fields. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up each child by id in the order description, imageView2, okButton, textView3 and builds
 * the object only if none is missing.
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

public final class ActivityPlusMessageSentBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView textView3;

  /**
   * Private, so it is reachable only from bind once each lookup has returned a non-null view.
   */
  private ActivityPlusMessageSentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull ImageView imageView2, @NonNull Button okButton,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.description = description;
    this.imageView2 = imageView2;
    this.okButton = okButton;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlusMessageSentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlusMessageSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is done below so that bind receives the
    // inflated root rather than parent, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_plus_message_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlusMessageSentBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.imageView2;
      // The cast requires the view under imageView2 to be an ImageView. Any other type raises
      // ClassCastException here, not the missing-view error.
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The root cast expects the ConstraintLayout root; any other root type throws
      // ClassCastException.
      return new ActivityPlusMessageSentBinding((ConstraintLayout) rootView, description, imageView2,
          okButton, textView3);
    }
    // getResourceName gives the qualified name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
