/*
 * Holds typed references to the views of the common_appbar_noti layout: an app bar with a
 * collapsing toolbar, a toolbar, a title container, text views for fakeTitle, subtitle and
 * toolbarCustomButton, a Lottie progress animation and a reload image button. Callers either
 * inflate the layout through one of the inflate methods or bind an existing root, and every path
 * ends in bind. bind checks eight child ids in order and builds the holder only when each one is
 * present. Compared with the plain app bar holder, it adds progress and reload and has no subtitle
 * link.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kakao.i.connect.R;

public final class CommonAppbarNotiBinding implements ViewBinding {
  /**
   * Same object as appBarLayout, because bind supplies the cast root for both constructor
   * parameters.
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
  public final LottieAnimationView progress;

  @NonNull
  public final ImageButton reload;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ConstraintLayout titleContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarCustomButton;

  private CommonAppbarNotiBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull TextView fakeTitle, @NonNull LottieAnimationView progress,
      @NonNull ImageButton reload, @NonNull TextView subtitle,
      @NonNull ConstraintLayout titleContainer, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarCustomButton) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.fakeTitle = fakeTitle;
    this.progress = progress;
    this.reload = reload;
    this.subtitle = subtitle;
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
  public static CommonAppbarNotiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root gets no parent-derived layout params and is not
    // attached; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAppbarNotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the AppBarLayout root rather than the parent;
    // attaching is done by hand below when requested.
    View root = inflater.inflate(R.layout.common_appbar_noti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAppbarNotiBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root of another type fails with ClassCastException before any
    // child is looked up.
    AppBarLayout appBarLayout = (AppBarLayout) rootView;

    int id;
    // Eight lookups share one id variable; after a break it holds the id of the first child not
    // found, e.g. R.id.progress if the animation view is absent while collapsingToolbar and
    // fakeTitle were found.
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

      id = R.id.progress;
      LottieAnimationView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.reload;
      ImageButton reload = ViewBindings.findChildViewById(rootView, id);
      if (reload == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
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

      return new CommonAppbarNotiBinding((AppBarLayout) rootView, appBarLayout, collapsingToolbar,
          fakeTitle, progress, reload, subtitle, titleContainer, toolbar, toolbarCustomButton);
    }
    // Converts the numeric id to its resource name for the exception text, so bind never returns a
    // partly filled holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
