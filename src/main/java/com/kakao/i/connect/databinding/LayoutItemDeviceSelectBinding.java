/*
 * Binds one device row layout, with a LinearLayout root holding a photo image, a status image and
 * a name text. inflate produces the tree and bind resolves the three children, so each inflated
 * row gets its own binding with its own view references.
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

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutItemDeviceSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDevicePhoto;

  /**
   * The second ImageView in the row shares its type with ivDevicePhoto, so only the IDs tell them
   * apart during lookup.
   */
  @NonNull
  public final ImageView ivDeviceStatus;

  @NonNull
  public final TextView tvDeviceName;

  private LayoutItemDeviceSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDevicePhoto, @NonNull ImageView ivDeviceStatus,
      @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ivDevicePhoto = ivDevicePhoto;
    this.ivDeviceStatus = ivDeviceStatus;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached row that the caller adds to a container itself; with a null parent, the
    // root's XML layout params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_device_select, parent, false);
    // Attaching needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemDeviceSelectBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its ID so the exception can name it.
    int id;
    missingId: {
      id = R.id.ivDevicePhoto;
      ImageView ivDevicePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivDevicePhoto == null) {
        break missingId;
      }

      id = R.id.ivDeviceStatus;
      ImageView ivDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast needs the layout root to be a
      // LinearLayout.
      return new LayoutItemDeviceSelectBinding((LinearLayout) rootView, ivDevicePhoto,
          ivDeviceStatus, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
