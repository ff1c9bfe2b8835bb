/*
 * Binds the list_item_device_list_header layout, a ConstraintLayout root with an add button and a
 * title, to typed fields. The inflate overloads create the view tree and pass it to bind, or
 * callers can bind a root they already have. bind resolves addButton first and then titleView, and
 * throws a NullPointerException naming the first one it cannot find.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemDeviceListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addButton;

  @NonNull
  public final TextView titleView;

  private ListItemDeviceListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addButton, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDeviceListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDeviceListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters because attachToParent is passed as false. With a
    // true flag the parent must be non-null, since addView is called on it below.
    View root = inflater.inflate(R.layout.list_item_device_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDeviceListHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.addButton;
      TextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Only reached when both lookups succeeded, so neither field is ever null.
      return new ListItemDeviceListHeaderBinding((ConstraintLayout) rootView, addButton, titleView);
    }
    // When both views are absent, id still holds R.id.addButton because the first break stops the
    // lookups, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
