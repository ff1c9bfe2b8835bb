/*
 * Binds R.layout.activity_recommended, a CoordinatorLayout root holding an AppBarLayout, a
 * CollapsingToolbarLayout, two Toolbars, a ViewPager, a SimplePageIndicator, a RecyclerView and a
 * plain View. Both inflate overloads end in bind. bind resolves the eight children by id in
 * declaration order and only then calls the private constructor, so every field of a returned
 * binding is non-null. If any child is absent, bind throws a NullPointerException naming the first
 * missing id.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kakao.i.connect.R;
import com.kakao.i.connect.view.SimplePageIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityRecommendedBinding implements ViewBinding {

  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final Toolbar contentToolbar;

  /**
   * Typed as plain View, so callers get only View methods on it.
   */
  @NonNull
  public final View fakeViewForHeight;

  @NonNull
  public final SimplePageIndicator pageIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * toolbar and contentToolbar are two separate Toolbar children with distinct ids, and each must
   * be present for bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances are built only by bind after every lookup has succeeded.
   */
  private ActivityRecommendedBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull Toolbar contentToolbar, @NonNull View fakeViewForHeight,
      @NonNull SimplePageIndicator pageIndicator, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.contentToolbar = contentToolbar;
    this.fakeViewForHeight = fakeViewForHeight;
    this.pageIndicator = pageIndicator;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated root, not parent, reaches bind. Attaching,
    // when asked for, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_recommended, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendedBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      // If a view with this id exists but is not a CollapsingToolbarLayout, the cast throws
      // ClassCastException instead of reporting it as missing.
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.contentToolbar;
      Toolbar contentToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (contentToolbar == null) {
        break missingId;
      }

      id = R.id.fakeViewForHeight;
      // No cast is applied, so any view type under fakeViewForHeight is accepted; only its absence
      // fails.
      View fakeViewForHeight = ViewBindings.findChildViewById(rootView, id);
      if (fakeViewForHeight == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      SimplePageIndicator pageIndicator = (SimplePageIndicator) ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached after all eight lookups return non-null. The root cast throws ClassCastException
      // if bind was given a view that is not a CoordinatorLayout.
      return new ActivityRecommendedBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbar, contentToolbar, fakeViewForHeight, pageIndicator, recyclerView, toolbar,
          viewPager);
    }
    // getResourceName maps the id to its qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
