/*
 * Holds direct references to the connect button, image and title views of the
 * list_item_device_item_empty layout, whose root is a ConstraintLayout, so list code can reach
 * them without repeated lookups. Both inflate overloads build the view tree and then hand it to
 * bind, which can also be called on a root inflated elsewhere. bind looks up the three children by
 * ID in a fixed order. It either builds the holder through the private constructor or throws, so
 * every instance has all its fields set.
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

public final class ListItemDeviceItemEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView connectButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleView;

  private ListItemDeviceItemEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView connectButton, @NonNull ImageView imageView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.connectButton = connectButton;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDeviceItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDeviceItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here, so the parent only supplies layout parameters and
    // the attaching is done below. A true flag with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.list_item_device_item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDeviceItemEmptyBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.connectButton;
      TextView connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException.
      return new ListItemDeviceItemEmptyBinding((ConstraintLayout) rootView, connectButton,
          imageView, titleView);
    }
    // Reached only through a break, when id holds the first ID that was not found. For example, if
    // the button exists but the image does not, the message names R.id.imageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
