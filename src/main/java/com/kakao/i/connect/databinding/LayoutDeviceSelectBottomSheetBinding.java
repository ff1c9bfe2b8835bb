/*
 * Binds the device-select bottom sheet layout: a close icon, the llDevices LinearLayout, a label
 * and a divider. inflate builds the tree and passes it to bind, which resolves the four children
 * in order and either returns the binding or throws with the first missing ID.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutDeviceSelectBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * Views added to this container later are not tracked by this binding.
   */
  @NonNull
  public final LinearLayout llDevices;

  @NonNull
  public final TextView tvSelectLabel;

  /**
   * Typed as a plain View, so any view class with this ID satisfies the lookup; only its absence
   * makes bind fail.
   */
  @NonNull
  public final View vDivider;

  private LayoutDeviceSelectBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull LinearLayout llDevices, @NonNull TextView tvSelectLabel,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llDevices = llDevices;
    this.tvSelectLabel = tvSelectLabel;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceSelectBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceSelectBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the return value is the sheet's own root; the optional addView
    // below attaches it afterward.
    View root = inflater.inflate(R.layout.layout_device_select_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceSelectBottomSheetBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its ID so the exception can name it.
    int id;
    // Example: with ivClose and llDevices present but tvSelectLabel absent, the block breaks after
    // the third lookup and the message names tvSelectLabel; vDivider is not checked.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.llDevices;
      LinearLayout llDevices = ViewBindings.findChildViewById(rootView, id);
      if (llDevices == null) {
        break missingId;
      }

      id = R.id.tvSelectLabel;
      TextView tvSelectLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectLabel == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new LayoutDeviceSelectBottomSheetBinding((ConstraintLayout) rootView, ivClose,
          llDevices, tvSelectLabel, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
