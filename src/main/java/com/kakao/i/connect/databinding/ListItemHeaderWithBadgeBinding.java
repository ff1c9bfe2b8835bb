/*
 * Gives typed access to a row made of a badge image and a title text view inside a LinearLayout
 * root. Every path to an instance goes through bind. bind checks badge before title and throws
 * NullPointerException carrying the resource name of the first absent ID.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemHeaderWithBadgeBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Only the reference is held here; this class does not decide whether the badge is shown.
   */
  public final ImageView badge;

  public final TextView title;

  private ListItemHeaderWithBadgeBinding(LinearLayout rootView, ImageView badge, TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListItemHeaderWithBadgeBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attach, so at this point the root gets no layout parameters
    // generated by a container.
    return inflate(inflater, null, false);
  }

  public static ListItemHeaderWithBadgeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_header_with_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemHeaderWithBadgeBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.badge;
      ImageView badge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both lookups succeeded by this point, so the constructor never receives a null child.
      return new ListItemHeaderWithBadgeBinding((LinearLayout) rootView, badge, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
