/*
 * Binds the template fragment layout, a CoordinatorLayout root with ten required views somewhere
 * below it. These are an AppBarLayout, a close button, a VerticalNestedScrollView, a quick reply
 * layout and RecyclerView, a result container with title and text views, a background view and a
 * template container. inflate creates the tree and always hands it to bind. bind looks up the ten
 * IDs in a fixed order and stops at the first one that is absent. A returned binding therefore
 * always has every field set, and a layout missing any of these IDs can never produce one.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.kakao.i.sdk.agent.R;
import com.kakao.i.template.ui.VerticalNestedScrollView;

public final class KakaoiSdkAgentTemplateFragmentBinding implements ViewBinding {

  /**
   * Private and returned through getRoot; it is the same view passed to bind, cast to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView closeButton;

  /**
   * Typed VerticalNestedScrollView, so the element with this ID must be that class or a subclass.
   */
  @NonNull
  public final VerticalNestedScrollView nestedScrollView;

  @NonNull
  public final FrameLayout quickReplyLayout;

  @NonNull
  public final RecyclerView quickReplyView;

  @NonNull
  public final LinearLayout resultContainer;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final TextView resultTitle;

  /**
   * Typed as a plain View, so any widget type satisfies this ID.
   */
  @NonNull
  public final View subViewTemplateBackground;

  @NonNull
  public final FrameLayout templateContainer;

  private KakaoiSdkAgentTemplateFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView closeButton,
      @NonNull VerticalNestedScrollView nestedScrollView, @NonNull FrameLayout quickReplyLayout,
      @NonNull RecyclerView quickReplyView, @NonNull LinearLayout resultContainer,
      @NonNull TextView resultText, @NonNull TextView resultTitle,
      @NonNull View subViewTemplateBackground, @NonNull FrameLayout templateContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.closeButton = closeButton;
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
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkAgentTemplateFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so adding the root to a hierarchy is left
    // to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false even when attaching, so the returned view is this layout's root and
    // not the parent. A given parent still provides layout params.
    View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_fragment, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this labeled block without reaching the return. id then holds the ID whose
    // lookup just failed, and the code after the block reports it.
    missingId:
    {
      // findChildViewById searches only the descendants of rootView and returns null when no
      // descendant has the ID.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      // The lookup's generic return type is inferred from the variable, so a view of another class
      // under this ID throws ClassCastException here rather than returning null.
      VerticalNestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.quickReplyLayout;
      FrameLayout quickReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (quickReplyLayout == null) {
        break missingId;
      }

      id = R.id.quickReplyView;
      RecyclerView quickReplyView = ViewBindings.findChildViewById(rootView, id);
      if (quickReplyView == null) {
        break missingId;
      }

      id = R.id.resultContainer;
      LinearLayout resultContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultContainer == null) {
        break missingId;
      }

      id = R.id.resultText;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.resultTitle;
      TextView resultTitle = ViewBindings.findChildViewById(rootView, id);
      if (resultTitle == null) {
        break missingId;
      }

      // The ninth check. The error names this ID only if the eight views before it were all found.
      id = R.id.subViewTemplateBackground;
      View subViewTemplateBackground = ViewBindings.findChildViewById(rootView, id);
      if (subViewTemplateBackground == null) {
        break missingId;
      }

      id = R.id.templateContainer;
      FrameLayout templateContainer = ViewBindings.findChildViewById(rootView, id);
      if (templateContainer == null) {
        break missingId;
      }

      // Reached only when all ten lookups return non-null. The cast requires the root to be a
      // CoordinatorLayout.
      return new KakaoiSdkAgentTemplateFragmentBinding((CoordinatorLayout) rootView, appBarLayout,
          closeButton, nestedScrollView, quickReplyLayout, quickReplyView, resultContainer,
          resultText, resultTitle, subViewTemplateBackground, templateContainer);
    }
    // Example: with templateContainer absent and everything before it present, id is
    // R.id.templateContainer and the message ends with id/templateContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
