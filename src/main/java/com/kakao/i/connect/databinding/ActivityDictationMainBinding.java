/*
 * Gives typed access to the views of the dictation main screen layout, either by inflating that
 * layout or by wrapping a view tree that already exists. Both inflate overloads end in bind. bind
 * finds sixteen views by ID, one at a time and in a fixed order, and only then builds an instance.
 * If any of those views is missing, bind throws before it constructs anything, so a binding that
 * exists always holds every view. The root view is not found by ID: bind casts it, and it serves
 * as both getRoot() and mainContent.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kakao.i.connect.R;

/**
 * The constructor is private, so bind is the only way to create an instance, and bind only calls
 * it after every lookup has returned a non-null view.
 */
public final class ActivityDictationMainBinding implements ViewBinding {
  /**
   * This holds the same object as mainContent, because bind passes the cast root view into both
   * parameters.
   */
  private final ConstraintLayout rootView;

  public final AppBarLayout appBarLayout;

  public final ConstraintLayout dictationEmptyGuide;

  public final FloatingActionButton dictationFab;

  public final RecyclerView dictationItemRv;

  public final ImageView dummyIvKakaoI;

  public final TextView dummyTvDictationGuide;

  public final TextView dummyTvDictationTitle;

  public final ImageView imageView3;

  public final ImageView ivKakaoI;

  /**
   * This field is not found by ID: bind casts the root itself into it, so it is the same layout
   * that getRoot() returns.
   */
  public final ConstraintLayout mainContent;

  public final NestedScrollView mainContents;

  public final TextView text;

  public final TextView title;

  public final Toolbar toolbar;

  public final TextView tvDictationGuide;

  public final TextView tvDictationTitle;

  public final ConstraintLayout wrapper;

  /**
   * The constructor only stores references; bind has already done every null check.
   */
  private ActivityDictationMainBinding(ConstraintLayout rootView, AppBarLayout appBarLayout,
      ConstraintLayout dictationEmptyGuide, FloatingActionButton dictationFab,
      RecyclerView dictationItemRv, ImageView dummyIvKakaoI, TextView dummyTvDictationGuide,
      TextView dummyTvDictationTitle, ImageView imageView3, ImageView ivKakaoI,
      ConstraintLayout mainContent, NestedScrollView mainContents, TextView text, TextView title,
      Toolbar toolbar, TextView tvDictationGuide, TextView tvDictationTitle,
      ConstraintLayout wrapper) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.dictationEmptyGuide = dictationEmptyGuide;
    this.dictationFab = dictationFab;
    this.dictationItemRv = dictationItemRv;
    this.dummyIvKakaoI = dummyIvKakaoI;
    this.dummyTvDictationGuide = dummyTvDictationGuide;
    this.dummyTvDictationTitle = dummyTvDictationTitle;
    this.imageView3 = imageView3;
    this.ivKakaoI = ivKakaoI;
    this.mainContent = mainContent;
    this.mainContents = mainContents;
    this.text = text;
    this.title = title;
    this.toolbar = toolbar;
    this.tvDictationGuide = tvDictationGuide;
    this.tvDictationTitle = tvDictationTitle;
    this.wrapper = wrapper;
  }

  /**
   * The return type is narrowed to ConstraintLayout, so callers can use the root without casting.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This overload inflates with no parent and no attachment, so the returned root is detached.
   */
  public static ActivityDictationMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityDictationMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated with attach set to false, and attaching is done by hand below,
    // so the inflated root is what gets bound rather than the parent. If attachToParent is true
    // and parent is null, addView throws.
    View root = inflater.inflate(R.layout.activity_dictation_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDictationMainBinding bind(View rootView) {
    // id is set before each lookup, so when a break leaves the block it still holds the ID that
    // failed, and the error message below can name it.
    int id;
    // A failed lookup breaks out of this labeled block, which skips the constructor. Lookups run
    // in a fixed order, so only the first missing ID is reported: if both toolbar and wrapper are
    // absent, the message names toolbar.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.dictationEmptyGuide;
      ConstraintLayout dictationEmptyGuide = ViewBindings.findChildViewById(rootView, id);
      if (dictationEmptyGuide == null) {
        break missingId;
      }

      id = R.id.dictationFab;
      FloatingActionButton dictationFab = ViewBindings.findChildViewById(rootView, id);
      if (dictationFab == null) {
        break missingId;
      }

      id = R.id.dictationItemRv;
      RecyclerView dictationItemRv = ViewBindings.findChildViewById(rootView, id);
      if (dictationItemRv == null) {
        break missingId;
      }

      id = R.id.dummyIvKakaoI;
      ImageView dummyIvKakaoI = ViewBindings.findChildViewById(rootView, id);
      if (dummyIvKakaoI == null) {
        break missingId;
      }

      id = R.id.dummyTvDictationGuide;
      TextView dummyTvDictationGuide = ViewBindings.findChildViewById(rootView, id);
      if (dummyTvDictationGuide == null) {
        break missingId;
      }

      id = R.id.dummyTvDictationTitle;
      TextView dummyTvDictationTitle = ViewBindings.findChildViewById(rootView, id);
      if (dummyTvDictationTitle == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.ivKakaoI;
      ImageView ivKakaoI = ViewBindings.findChildViewById(rootView, id);
      if (ivKakaoI == null) {
        break missingId;
      }

      // findChildViewById searches the root's children rather than the root itself, so the root's
      // own entry is taken by casting. If the root is not a ConstraintLayout, this cast throws
      // ClassCastException before any later lookup runs.
      ConstraintLayout mainContent = (ConstraintLayout) rootView;

      id = R.id.mainContents;
      NestedScrollView mainContents = ViewBindings.findChildViewById(rootView, id);
      if (mainContents == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDictationGuide;
      TextView tvDictationGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvDictationGuide == null) {
        break missingId;
      }

      id = R.id.tvDictationTitle;
      TextView tvDictationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDictationTitle == null) {
        break missingId;
      }

      id = R.id.wrapper;
      ConstraintLayout wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      // This is reached only when all sixteen lookups succeeded. The same root reference goes into
      // both rootView and mainContent.
      return new ActivityDictationMainBinding((ConstraintLayout) rootView, appBarLayout,
          dictationEmptyGuide, dictationFab, dictationItemRv, dummyIvKakaoI, dummyTvDictationGuide,
          dummyTvDictationTitle, imageView3, ivKakaoI, mainContent, mainContents, text, title,
          toolbar, tvDictationGuide, tvDictationTitle, wrapper);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. It throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never gets a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
