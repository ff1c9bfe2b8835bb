/*
 * Holds a text view and a RecyclerView under a ConstraintLayout root, so callers can fill in the
 * heading and attach an adapter. inflate parses the layout, optionally attaches it, then calls
 * bind. bind resolves groupTitle and recyclerView in that order and throws on the first one that
 * is absent.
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

public final class ListItemHorizontalContentsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView groupTitle;

  /**
   * Nothing in this class configures it; the layout manager and the adapter come from the caller.
   */
  public final RecyclerView recyclerView;

  private ListItemHorizontalContentsBinding(ConstraintLayout rootView, TextView groupTitle,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.groupTitle = groupTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemHorizontalContentsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemHorizontalContentsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to addView below; with attachToParent true and a null parent, that call
    // would throw NullPointerException.
    View root = inflater.inflate(R.layout.list_item_horizontal_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemHorizontalContentsBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.groupTitle;
      TextView groupTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ListItemHorizontalContentsBinding((ConstraintLayout) rootView, groupTitle,
          recyclerView);
    }
    // If groupTitle is found but recyclerView is not, id is R.id.recyclerView here and that name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
