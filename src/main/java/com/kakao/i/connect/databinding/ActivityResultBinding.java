/*
 * Binds the views of the activity_result layout to typed fields so callers can reach them without
 * lookups. Both inflate overloads lead to bind, which looks up thirteen views under the root in a
 * fixed order and wraps the mediaButton include in its own MediaButtonLayoutBinding. The binding
 * is built only when every lookup succeeds; otherwise bind throws a NullPointerException naming
 * the first missing id rather than returning a partly filled object. The root must be a
 * CoordinatorLayout, since bind casts it.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.TransformationChildCard;
import com.kakao.i.connect.R;
import com.kakao.i.template.ui.VerticalNestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityResultBinding implements ViewBinding {
  /**
   * The root of the inflated layout, exposed only through getRoot; its type matches the cast in
   * bind.
   */
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBarLayout;

  public final ImageView closeButton;

  /**
   * Holds a nested binding rather than a View: bind passes the included view it finds to
   * MediaButtonLayoutBinding.bind and stores that result here.
   */
  public final MediaButtonLayoutBinding mediaButton;

  public final FloatingActionButton micFab;

  public final TransformationChildCard miniAgentSheet;

  public final VerticalNestedScrollView nestedScrollView;

  public final FrameLayout quickReplyLayout;

  public final RecyclerView quickReplyView;

  public final LinearLayout resultContainer;

  public final TextView resultText;

  public final TextView resultTitle;

  public final View subViewTemplateBackground;

  public final FrameLayout templateContainer;

  /**
   * Private, so instances come only from bind after every view is known to be non-null.
   */
  private ActivityResultBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout,
      ImageView closeButton, MediaButtonLayoutBinding mediaButton, FloatingActionButton micFab,
      TransformationChildCard miniAgentSheet, VerticalNestedScrollView nestedScrollView,
      FrameLayout quickReplyLayout, RecyclerView quickReplyView, LinearLayout resultContainer,
      TextView resultText, TextView resultTitle, View subViewTemplateBackground,
      FrameLayout templateContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.closeButton = closeButton;
    this.mediaButton = mediaButton;
    this.micFab = micFab;
    this.miniAgentSheet = miniAgentSheet;
    this.nestedScrollView = nestedScrollView;
    this.quickReplyLayout = quickReplyLayout;
    this.quickReplyView = quickReplyView;
    this.resultContainer = resultContainer;
    this.resultText = resultText;
    this.resultTitle = resultTitle;
    this.subViewTemplateBackground = subViewTemplateBackground;
    this.templateContainer = templateContainer;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place getRoot() in a view
   * tree or set it as content.
   */
  public static ActivityResultBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching, so the inflater returns the layout root
   * that bind needs rather than parent. When attachToParent is true, parent must not be null
   * because addView is called on it.
   */
  public static ActivityResultBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be the CoordinatorLayout root of activity_result, or the final cast
   * throws ClassCastException. Lookups stop at the first miss: if both closeButton and micFab are
   * absent, the message names only closeButton, in the package:id/closeButton form that
   * getResourceName returns.
   */
  public static ActivityResultBinding bind(View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) break missingId;

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) break missingId;

      id = R.id.mediaButton;
      View mediaButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaButton == null) break missingId;
      // Runs only after the null check, and any exception from this nested bind leaves the method
      // before the outer binding exists.
      MediaButtonLayoutBinding bindmediaButton = MediaButtonLayoutBinding.bind(mediaButton);

      id = R.id.micFab;
      FloatingActionButton micFab = ViewBindings.findChildViewById(rootView, id);
      if (micFab == null) break missingId;

      id = R.id.miniAgentSheet;
      TransformationChildCard miniAgentSheet = ViewBindings.findChildViewById(rootView, id);
      if (miniAgentSheet == null) break missingId;

      id = R.id.nestedScrollView;
      VerticalNestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) break missingId;

      id = R.id.quickReplyLayout;
      FrameLayout quickReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (quickReplyLayout == null) break missingId;

      id = R.id.quickReplyView;
      RecyclerView quickReplyView = ViewBindings.findChildViewById(rootView, id);
      if (quickReplyView == null) break missingId;

      id = R.id.resultContainer;
      LinearLayout resultContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultContainer == null) break missingId;

      id = R.id.resultText;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) break missingId;

      id = R.id.resultTitle;
      TextView resultTitle = ViewBindings.findChildViewById(rootView, id);
      if (resultTitle == null) break missingId;

      id = R.id.subViewTemplateBackground;
      View subViewTemplateBackground = ViewBindings.findChildViewById(rootView, id);
      if (subViewTemplateBackground == null) break missingId;

      id = R.id.templateContainer;
      FrameLayout templateContainer = ViewBindings.findChildViewById(rootView, id);
      if (templateContainer == null) break missingId;

      // Reached only when all thirteen lookups have succeeded, so no field of the result is null.
      return new ActivityResultBinding((CoordinatorLayout) rootView, appBarLayout, closeButton,
          bindmediaButton, micFab, miniAgentSheet, nestedScrollView, quickReplyLayout, quickReplyView,
          resultContainer, resultText, resultTitle, subViewTemplateBackground, templateContainer);
    }
    // Reached only through a break, with id still holding the resource that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
