/*
 * Binds the list_item_tv_no_mini layout: a ConstraintLayout root with one TextView child,
 * manageDevices. Once bind has found the child, it is reached through the public field.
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

public final class ListItemTvNoMiniBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView manageDevices;

  private ListItemTvNoMiniBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView manageDevices) {
    this.rootView = rootView;
    this.manageDevices = manageDevices;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTvNoMiniBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block is the only way to reach the throw below, and id is then always
    // R.id.manageDevices.
    missingId: {
      id = R.id.manageDevices;
      TextView manageDevices = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (manageDevices == null) {
        break missingId;
      }

      return new ListItemTvNoMiniBinding((ConstraintLayout) rootView, manageDevices);
    }
    // The message carries the resource name rather than the raw integer ID, so the missing view
    // can be matched to the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListItemTvNoMiniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTvNoMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the layout root as the returned view. If attachToParent is true
    // and the parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.list_item_tv_no_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
