/*
 * Binds the list_item_timezone layout: a ConstraintLayout root holding an image, a message and a
 * title. The root is also published as relativeLayout8, so that field and getRoot() return the
 * same object. bind looks up image, message and title in that order, and throws an exception
 * naming the first one not found.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemTimezoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  /**
   * Same instance as rootView. It is taken from the root in bind, not looked up as a child.
   */
  @NonNull
  public final ConstraintLayout relativeLayout8;

  @NonNull
  public final TextView title;

  private ListItemTimezoneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull TextView message, @NonNull ConstraintLayout relativeLayout8,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.message = message;
    this.relativeLayout8 = relativeLayout8;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTimezoneBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved, so the error after the block names the missing view.
    int id;
    missingId: {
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

      // No lookup happens here, so id keeps R.id.message. A root that is not a ConstraintLayout
      // fails with ClassCastException at this line, before title is searched.
      ConstraintLayout relativeLayout8 = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListItemTimezoneBinding((ConstraintLayout) rootView, image, message,
          relativeLayout8, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListItemTimezoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTimezoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the return value is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.list_item_timezone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
