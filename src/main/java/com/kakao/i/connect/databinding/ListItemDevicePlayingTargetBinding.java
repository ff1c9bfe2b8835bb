/*
 * Wraps the list_item_device_playing_target layout, which has a ConstraintLayout root and two text
 * views, tvCurDevice and tvCurDeviceTitle. The inflate overloads build the views and delegate to
 * bind. bind finds each text view by ID, in the same order as the fields, before calling the
 * private constructor. A missing view makes bind throw with that view's resource name instead of
 * returning a partly filled holder.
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

public final class ListItemDevicePlayingTargetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCurDevice;

  @NonNull
  public final TextView tvCurDeviceTitle;

  private ListItemDevicePlayingTargetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCurDevice, @NonNull TextView tvCurDeviceTitle) {
    this.rootView = rootView;
    this.tvCurDevice = tvCurDevice;
    this.tvCurDeviceTitle = tvCurDeviceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDevicePlayingTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDevicePlayingTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching, so the parent only shapes the layout
    // parameters. Attaching is done explicitly afterwards, and a true flag requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_device_playing_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDevicePlayingTargetBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.tvCurDevice;
      TextView tvCurDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvCurDevice == null) {
        break missingId;
      }

      id = R.id.tvCurDeviceTitle;
      TextView tvCurDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurDeviceTitle == null) {
        break missingId;
      }

      // The root is cast unchecked, so this layout's root must stay a ConstraintLayout or binding
      // fails with a ClassCastException.
      return new ListItemDevicePlayingTargetBinding((ConstraintLayout) rootView, tvCurDevice,
          tvCurDeviceTitle);
    }
    // id holds whichever lookup broke out, tvCurDevice or tvCurDeviceTitle, and getResourceName
    // turns it into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
