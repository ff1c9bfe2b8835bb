/*
 * Holds typed references to the views of the common_appbar layout: the app bar root, its
 * collapsing toolbar, the toolbar, a title container and four text views. Both inflate methods
 * build the layout and pass its root to bind, and bind can also be called directly on a view that
 * is already inflated. bind casts the root to AppBarLayout, looks up each required child by id,
 * and constructs the holder only when every child is found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kakao.i.connect.R;

public final class CommonAppbarBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same cast root view for this field and for appBarLayout,
   * so both fields name one object.
   */
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView fakeTitle;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView subtitleLink;

  @NonNull
  public final ConstraintLayout titleContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarCustomButton;

  private CommonAppbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView fakeTitle,
      @NonNull TextView subtitle, @NonNull TextView subtitleLink,
      @NonNull ConstraintLayout titleContainer, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarCustomButton) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.fakeTitle = fakeTitle;
    this.subtitle = subtitle;
    this.subtitleLink = subtitleLink;
    this.titleContainer = titleContainer;
    this.toolbar = toolbar;
    this.toolbarCustomButton = toolbarCustomButton;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAppbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAppbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the root is added by hand below, so root stays the layout's
    // own AppBarLayout for bind to cast; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.common_appbar, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAppbarBinding bind(@NonNull View rootView) {
    AppBarLayout appBarLayout = (AppBarLayout) rootView;

    int id;
    // Each step writes its id before the lookup, so a break leaves id set to the view that was not
    // found; lookups run in field order, so if toolbar were missing, id would end as R.id.toolbar
    // after five successful lookups.
    missingId: {
      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.fakeTitle;
      TextView fakeTitle = ViewBindings.findChildViewById(rootView, id);
      if (fakeTitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.subtitleLink;
      TextView subtitleLink = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLink == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      ConstraintLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarCustomButton;
      TextView toolbarCustomButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCustomButton == null) {
        break missingId;
      }

      return new CommonAppbarBinding((AppBarLayout) rootView, appBarLayout, collapsingToolbar,
          fakeTitle, subtitle, subtitleLink, titleContainer, toolbar, toolbarCustomButton);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
