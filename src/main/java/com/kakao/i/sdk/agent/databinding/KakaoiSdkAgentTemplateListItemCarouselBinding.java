/*
 * Gives typed access to the views of the carousel list item layout: an ImageView, three TextViews
 * and a text container under a ConstraintLayout root. inflate loads the layout and hands its root
 * to bind. bind resolves each child by resource id, in a fixed order, and throws on the first one
 * that is absent. Only bind calls the private constructor, so every field of a built instance is
 * non-null.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.sdk.agent.R;
import com.kakao.i.template.ui.AutoMarginLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkAgentTemplateListItemCarouselBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind requires the view it receives to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView tertiaryText;

  /**
   * The lookup's generic result is assigned straight to AutoMarginLinearLayout, so a view of
   * another class under this id fails with ClassCastException at that assignment.
   */
  @NonNull
  public final AutoMarginLinearLayout textContainer;

  private KakaoiSdkAgentTemplateListItemCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull TextView primaryText, @NonNull TextView secondaryText,
      @NonNull TextView tertiaryText, @NonNull AutoMarginLinearLayout textContainer) {
    this.rootView = rootView;
    this.image = image;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkAgentTemplateListItemCarouselBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateListItemCarouselBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the item's own root, and parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_list_item_carousel, parent, false);
    // When true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateListItemCarouselBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with id holding its resource id.
    int id;
    missingId: {
      // Order matters for the error. If image and primaryText are found but secondaryText is
      // missing, the break leaves id at R.id.secondaryText, and only that id is reported.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.primaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.tertiaryText;
      TextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryText == null) {
        break missingId;
      }

      id = R.id.textContainer;
      AutoMarginLinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      // All five children were found. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new KakaoiSdkAgentTemplateListItemCarouselBinding((ConstraintLayout) rootView, image,
          primaryText, secondaryText, tertiaryText, textContainer);
    }
    // Only the break path reaches this. The numeric id is turned into its resource name so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
