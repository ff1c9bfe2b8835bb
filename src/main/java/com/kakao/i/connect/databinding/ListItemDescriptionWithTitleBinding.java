/*
 * Binds the list_item_description_with_title layout: a LinearLayout root with description and
 * title TextViews. inflate creates the views and delegates to bind, which resolves both children
 * by id, so the returned instance carries non-null references to each.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class ListItemDescriptionWithTitleBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView description;

  public final TextView title;

  private ListItemDescriptionWithTitleBinding(LinearLayout rootView, TextView description,
      TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The description lookup runs first, so a layout missing both views reports R.id.description.
   * The resource name for the message is resolved through the root's Resources.
   */
  public static ListItemDescriptionWithTitleBinding bind(View rootView) {
    int id;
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

      return new ListItemDescriptionWithTitleBinding((LinearLayout) rootView, description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The returned root has no parent; the caller must attach it, for example by adding it to a
   * container.
   */
  public static ListItemDescriptionWithTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemDescriptionWithTitleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_description_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
