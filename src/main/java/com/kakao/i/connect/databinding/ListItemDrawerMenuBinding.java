/*
 * Holds typed references to the badge, image, message, title and top views of the
 * list_item_drawer_menu layout, with a ConstraintLayout root. The inflate overloads create the
 * view tree and hand it to bind, which can also wrap a root inflated elsewhere. bind looks up four
 * children by ID in a fixed order, while top is not looked up but taken from the root. If any of
 * the four is absent, bind throws with that view's resource name rather than returning a partial
 * holder.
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

public final class ListItemDrawerMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * Refers to the same object as rootView, so changes made through top also affect getRoot.
   */
  @NonNull
  public final ConstraintLayout top;

  private ListItemDrawerMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badge,
      @NonNull ImageView image, @NonNull TextView message, @NonNull TextView title,
      @NonNull ConstraintLayout top) {
    this.rootView = rootView;
    this.badge = badge;
    this.image = image;
    this.message = message;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the explicit addView below, so the parent only shapes the layout
    // parameters. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_drawer_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDrawerMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.badge;
      // The lookups run badge, image, message, title. With both badge and title absent, the
      // exception names only the badge ID.
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root layout itself is the "top" view.
      ConstraintLayout top = (ConstraintLayout) rootView;

      return new ListItemDrawerMenuBinding((ConstraintLayout) rootView, badge, image, message,
          title, top);
    }
    // id is always one of the four looked-up IDs here, never one for top, since top is taken from
    // the root directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
