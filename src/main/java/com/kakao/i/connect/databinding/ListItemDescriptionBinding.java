/*
 * Binds the list_item_description layout, a LinearLayout holding a title and a tvShowDetails
 * TextView. inflate creates the layout and passes its root to bind, which looks up both views
 * once. Callers then read them from the public fields instead of searching the tree again.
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

public final class ListItemDescriptionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView title;

  public final TextView tvShowDetails;

  private ListItemDescriptionBinding(LinearLayout rootView, TextView title, TextView tvShowDetails) {
    this.rootView = rootView;
    this.title = title;
    this.tvShowDetails = tvShowDetails;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up title, then tvShowDetails. The first one missing stops the search and is named in the
   * thrown NullPointerException, while a root that is not a LinearLayout fails the cast instead.
   */
  public static ListItemDescriptionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvShowDetails;
      TextView tvShowDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvShowDetails == null) {
        break missingId;
      }

      return new ListItemDescriptionBinding((LinearLayout) rootView, title, tvShowDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListItemDescriptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemDescriptionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets layout attributes resolve against
    // the parent without adding the view twice.
    View root = inflater.inflate(R.layout.list_item_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
