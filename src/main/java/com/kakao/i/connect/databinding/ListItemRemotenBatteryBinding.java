/*
 * Binds list_item_remoten_battery, whose root is a BatteryView from this app's view package. The
 * same object is stored as both rootView and batteryView, and bind only checks for null and casts,
 * with no lookups by id.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.connect.R;
import com.kakao.i.connect.view.BatteryView;

import androidx.viewbinding.ViewBinding;

public final class ListItemRemotenBatteryBinding implements ViewBinding {
  @NonNull
  private final BatteryView rootView;

  @NonNull
  public final BatteryView batteryView;

  private ListItemRemotenBatteryBinding(@NonNull BatteryView rootView,
      @NonNull BatteryView batteryView) {
    this.rootView = rootView;
    this.batteryView = batteryView;
  }

  @Override
  @NonNull
  public BatteryView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRemotenBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRemotenBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_remoten_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRemotenBatteryBinding bind(@NonNull View rootView) {
    // With nothing to look up, null is the only check; it throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a BatteryView.
    BatteryView batteryView = (BatteryView) rootView;

    return new ListItemRemotenBatteryBinding((BatteryView) rootView, batteryView);
  }
}
