/*
 * View binding for the device-unregister layout: inflate builds the view tree, and bind finds
 * three required children by id and wraps them with the LinearLayout root. The first missing view
 * ends binding with a NullPointerException naming its id.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class ActivityDeviceUnRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button unregister;

  /**
   * Private so that instances exist only after bind has found all three views.
   */
  private ActivityDeviceUnRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull TextView title, @NonNull Button unregister) {
    this.rootView = rootView;
    this.description = description;
    this.title = title;
    this.unregister = unregister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceUnRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceUnRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation; the root is added to parent afterwards, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_un_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceUnRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Each missing lookup breaks out with id set to that view, so lookups later in the block are
    // skipped.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unregister;
      Button unregister = ViewBindings.findChildViewById(rootView, id);
      if (unregister == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, otherwise the cast throws
      // ClassCastException.
      return new ActivityDeviceUnRegisterBinding((LinearLayout) rootView, description, title,
          unregister);
    }
    // Builds the error message from the missing view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
