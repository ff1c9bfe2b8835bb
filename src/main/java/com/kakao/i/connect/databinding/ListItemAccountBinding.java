/*
 * Gives typed access to the account row's views. Both inflate overloads end in bind, which looks
 * up logout and then title under the root and wraps them together with the root. The first child
 * that is not found stops the lookup with a NullPointerException carrying that id's resource name.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for list_item_account: the linked account and its logout button.
 */
public final class ListItemAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView logout;

  @NonNull
  public final TextView title;

  private ListItemAccountBinding(@NonNull ConstraintLayout rootView, @NonNull TextView logout, @NonNull TextView title) {
    this.rootView = rootView;
    this.logout = logout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only supplies layout parameters. The
    // root is added by hand when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a view that is not a ConstraintLayout ends in
      // ClassCastException.
      return new ListItemAccountBinding((ConstraintLayout) rootView, logout, title);
    }
    // Only reached through a break, with id left at the failed lookup: a root lacking title yields
    // the resource name of R.id.title in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
