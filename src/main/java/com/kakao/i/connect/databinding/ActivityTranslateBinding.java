/*
 * Binds the activity_translate layout, a CoordinatorLayout screen holding an AppBarLayout, a
 * ConstraintLayout languageToolbar, ImageButtons, two FloatingActionButtons, two FrameLayout
 * containers named for input and output fragments, an overlay view and several dividers. inflate
 * builds the tree and bind resolves each id in declaration order into final fields, stopping at
 * the first absent one with a NullPointerException. contentView is not looked up by id at all: it
 * is the root itself, so it and getRoot return the same CoordinatorLayout.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTranslateBinding implements ViewBinding {
  /**
   * Same object as contentView; both are the view passed to bind, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView btnChangeInputLang;

  @NonNull
  public final TextView btnChangeOutputLang;

  @NonNull
  public final ImageButton btnCloseTranslate;

  @NonNull
  public final ImageButton btnExchangeLang;

  /**
   * Never null-checked in bind, because it is rootView itself rather than a child found by id.
   */
  @NonNull
  public final CoordinatorLayout contentView;

  @NonNull
  public final LinearLayout fabLayout;

  @NonNull
  public final FloatingActionButton fabShare;

  @NonNull
  public final FloatingActionButton fabShareTalk;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ConstraintLayout languageToolbar;

  @NonNull
  public final View languageVerticalDivider;

  @NonNull
  public final View languageVerticalDivider2;

  @NonNull
  public final NestedScrollView mainContent;

  @NonNull
  public final View overlayView;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final Guideline toolbarGuideLine;

  @NonNull
  public final FrameLayout translateInputFragmentContainer;

  @NonNull
  public final FrameLayout translateOutputFragmentContainer;

  @NonNull
  public final View translateWindowDivider;

  /**
   * Takes the root plus twenty views in field order; only bind calls it, after every looked-up
   * argument has been confirmed non-null.
   */
  private ActivityTranslateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView btnChangeInputLang,
      @NonNull TextView btnChangeOutputLang, @NonNull ImageButton btnCloseTranslate,
      @NonNull ImageButton btnExchangeLang, @NonNull CoordinatorLayout contentView,
      @NonNull LinearLayout fabLayout, @NonNull FloatingActionButton fabShare,
      @NonNull FloatingActionButton fabShareTalk, @NonNull ImageView imageView5,
      @NonNull ConstraintLayout languageToolbar, @NonNull View languageVerticalDivider,
      @NonNull View languageVerticalDivider2, @NonNull NestedScrollView mainContent,
      @NonNull View overlayView, @NonNull TextView textView19, @NonNull Guideline toolbarGuideLine,
      @NonNull FrameLayout translateInputFragmentContainer,
      @NonNull FrameLayout translateOutputFragmentContainer,
      @NonNull View translateWindowDivider) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnChangeInputLang = btnChangeInputLang;
    this.btnChangeOutputLang = btnChangeOutputLang;
    this.btnCloseTranslate = btnCloseTranslate;
    this.btnExchangeLang = btnExchangeLang;
    this.contentView = contentView;
    this.fabLayout = fabLayout;
    this.fabShare = fabShare;
    this.fabShareTalk = fabShareTalk;
    this.imageView5 = imageView5;
    this.languageToolbar = languageToolbar;
    this.languageVerticalDivider = languageVerticalDivider;
    this.languageVerticalDivider2 = languageVerticalDivider2;
    this.mainContent = mainContent;
    this.overlayView = overlayView;
    this.textView19 = textView19;
    this.toolbarGuideLine = toolbarGuideLine;
    this.translateInputFragmentContainer = translateInputFragmentContainer;
    this.translateOutputFragmentContainer = translateOutputFragmentContainer;
    this.translateWindowDivider = translateWindowDivider;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent and false, the only combination in which the null parent is
    // never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the CoordinatorLayout root rather than the parent.
    // A non-null parent still provides layout params, and attaching happens afterwards through
    // addView, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTranslateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, so breaking out leaves id naming the absent view. The checks
    // follow declaration order, which decides which id is reported when several are absent.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnChangeInputLang;
      TextView btnChangeInputLang = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnChangeInputLang == null) {
        break missingId;
      }

      id = R.id.btnChangeOutputLang;
      TextView btnChangeOutputLang = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnChangeOutputLang == null) {
        break missingId;
      }

      id = R.id.btnCloseTranslate;
      ImageButton btnCloseTranslate = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCloseTranslate == null) {
        break missingId;
      }

      id = R.id.btnExchangeLang;
      ImageButton btnExchangeLang = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnExchangeLang == null) {
        break missingId;
      }

      // The root doubles as contentView: it is cast directly, with no lookup, so it can never
      // trigger the missing-view error. A root that is not a CoordinatorLayout throws
      // ClassCastException here.
      CoordinatorLayout contentView = (CoordinatorLayout) rootView;

      id = R.id.fabLayout;
      LinearLayout fabLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fabLayout == null) {
        break missingId;
      }

      id = R.id.fabShare;
      // FloatingActionButton comes from the Material Components library, so the layout must
      // declare these ids on that class or a subclass for the cast to succeed.
      FloatingActionButton fabShare = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabShare == null) {
        break missingId;
      }

      id = R.id.fabShareTalk;
      FloatingActionButton fabShareTalk = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabShareTalk == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.languageToolbar;
      ConstraintLayout languageToolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (languageToolbar == null) {
        break missingId;
      }

      id = R.id.languageVerticalDivider;
      // The dividers and overlayView are kept as plain View, so no cast is applied and any view
      // type carrying these ids is accepted.
      View languageVerticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (languageVerticalDivider == null) {
        break missingId;
      }

      id = R.id.languageVerticalDivider2;
      View languageVerticalDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (languageVerticalDivider2 == null) {
        break missingId;
      }

      id = R.id.mainContent;
      NestedScrollView mainContent = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.toolbarGuideLine;
      // Guideline is a ConstraintLayout helper view. It is still required here, so deleting it
      // from the layout makes bind throw.
      Guideline toolbarGuideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (toolbarGuideLine == null) {
        break missingId;
      }

      id = R.id.translateInputFragmentContainer;
      // The casts require both container ids to be FrameLayout or a subclass; otherwise bind
      // throws ClassCastException rather than reporting a missing view.
      FrameLayout translateInputFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (translateInputFragmentContainer == null) {
        break missingId;
      }

      id = R.id.translateOutputFragmentContainer;
      FrameLayout translateOutputFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (translateOutputFragmentContainer == null) {
        break missingId;
      }

      id = R.id.translateWindowDivider;
      View translateWindowDivider = ViewBindings.findChildViewById(rootView, id);
      if (translateWindowDivider == null) {
        break missingId;
      }

      // At this point every looked-up reference is non-null. The root is cast again and passed as
      // rootView, and is passed a second time as contentView.
      return new ActivityTranslateBinding((CoordinatorLayout) rootView, appbar, btnChangeInputLang,
          btnChangeOutputLang, btnCloseTranslate, btnExchangeLang, contentView, fabLayout, fabShare,
          fabShareTalk, imageView5, languageToolbar, languageVerticalDivider,
          languageVerticalDivider2, mainContent, overlayView, textView19, toolbarGuideLine,
          translateInputFragmentContainer, translateOutputFragmentContainer,
          translateWindowDivider);
    }
    // Example: a layout lacking fabShareTalk but containing everything before it breaks out with
    // id = R.id.fabShareTalk. getResourceName then turns that into a name of the form
    // package:id/fabShareTalk for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
