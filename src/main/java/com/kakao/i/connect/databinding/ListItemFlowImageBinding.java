/*
 * Binds a row whose ConstraintLayout root contains a RecyclerView and a title text view. inflate
 * parses the layout and delegates to bind. bind fetches the RecyclerView and then the title by ID,
 * stops at the first absent ID, and wraps both children together with the root. This class sets no
 * adapter or layout manager on the RecyclerView.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemFlowImageBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Looked up before title in bind, so if both are absent the exception names this one.
   */
  public final RecyclerView recyclerViewFlowImage;

  public final TextView title;

  private ListItemFlowImageBinding(ConstraintLayout rootView, RecyclerView recyclerViewFlowImage,
      TextView title) {
    this.rootView = rootView;
    this.recyclerViewFlowImage = recyclerViewFlowImage;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemFlowImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemFlowImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_flow_image, parent, false);
    // The one-argument inflate reaches here with a null parent and false, so addView is never
    // called on null along that path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemFlowImageBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.recyclerViewFlowImage;
      RecyclerView recyclerViewFlowImage =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFlowImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the layout's top element must itself be a
      // ConstraintLayout or a ClassCastException follows.
      return new ListItemFlowImageBinding((ConstraintLayout) rootView, recyclerViewFlowImage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
