/*
 * Binds the list_item_device layout, a LinearLayout root holding two ImageViews, image and level,
 * and a title TextView. Either inflate overload creates the layout and hands its root to bind.
 * bind resolves the three children in order and only then builds the instance, so any gap in the
 * layout surfaces at bind time rather than at first use of a field.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class ListItemDeviceBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView image;

  public final ImageView level;

  public final TextView title;

  private ListItemDeviceBinding(LinearLayout rootView, ImageView image, ImageView level,
      TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.level = level;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For example, a layout with image and title but no level passes the first lookup, stops at the
   * second with id set to R.id.level, and throws naming that resource.
   */
  public static ListItemDeviceBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.level;
      ImageView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListItemDeviceBinding((LinearLayout) rootView, image, level, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListItemDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation itself never attaches; attachment happens through addView below, so requesting it
    // with a null parent throws.
    View root = inflater.inflate(R.layout.list_item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
