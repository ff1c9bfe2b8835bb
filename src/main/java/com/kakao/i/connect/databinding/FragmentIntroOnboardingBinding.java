/*
 * Wraps the onboarding intro layout so callers reach its bottom-bar guideline, next and skip
 * buttons, page list and page indicator as typed fields instead of repeated id lookups. Callers
 * either inflate the layout through one of the inflate overloads, both of which end in bind, or
 * pass an already inflated root straight to bind. bind resolves all five children before the
 * private constructor runs, so a built instance never holds a null field. A layout lacking any of
 * the five ids throws instead.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;
import com.kakao.i.connect.view.SimplePageIndicator;

public final class FragmentIntroOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineBottomBar;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final RecyclerView onboardingRecyclerView;

  @NonNull
  public final SimplePageIndicator pageIndicator;

  @NonNull
  public final TextView skipButton;

  private FragmentIntroOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineBottomBar, @NonNull TextView nextButton,
      @NonNull RecyclerView onboardingRecyclerView, @NonNull SimplePageIndicator pageIndicator,
      @NonNull TextView skipButton) {
    this.rootView = rootView;
    this.guidelineBottomBar = guidelineBottomBar;
    this.nextButton = nextButton;
    this.onboardingRecyclerView = onboardingRecyclerView;
    this.pageIndicator = pageIndicator;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroOnboardingBinding bind(@NonNull View rootView) {
    // On a missing child view the block is left with its id still in "id".
    int id;
    missingId: {
      id = R.id.guidelineBottomBar;
      Guideline guidelineBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottomBar == null) {
        break missingId;
      }

      id = R.id.nextButton;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.onboardingRecyclerView;
      RecyclerView onboardingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRecyclerView == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      SimplePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.skipButton;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; a root of another type raises
      // ClassCastException here, after every child was found.
      return new FragmentIntroOnboardingBinding((ConstraintLayout) rootView, guidelineBottomBar,
          nextButton, onboardingRecyclerView, pageIndicator, skipButton);
    }
    // getResourceName turns the int id into its "package:type/entry" form so the message
    // identifies which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentIntroOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is built standalone and the caller must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes in with attach false, so it only supplies layout params for the root;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_intro_onboarding, parent, false);
    // Adding by hand before bind means bind sees the same root whether or not it was attached;
    // passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
