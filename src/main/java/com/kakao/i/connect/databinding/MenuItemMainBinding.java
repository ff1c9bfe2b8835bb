/*
 * Binds the menu_item_main layout: a FrameLayout root containing two TextViews, badge and title.
 * inflate creates the view tree and delegates to bind. bind looks up badge, then title, and throws
 * an exception naming the first missing one.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MenuItemMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView title;

  private MenuItemMainBinding(@NonNull FrameLayout rootView, @NonNull TextView badge,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemMainBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID under lookup, so the message after the block names the absent view. If badge
    // is missing, title is never searched.
    missingId: {
      id = R.id.badge;
      TextView badge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The FrameLayout cast follows both lookups, so a wrong root type surfaces as
      // ClassCastException.
      return new MenuItemMainBinding((FrameLayout) rootView, badge, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MenuItemMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the FrameLayout root. Attachment, when
    // requested, happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_item_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
