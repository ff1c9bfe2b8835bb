/*
 * Gives typed access to the horizontal sub list item layout: a LinearLayout root with an ImageView
 * and three TextViews. inflate loads the layout and passes its root to bind. bind resolves the
 * four children by resource id in a fixed order. It builds the object through the private
 * constructor only when all are present; otherwise it throws, naming the first missing id. A built
 * instance therefore has every field set and tied to one view tree.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.sdk.agent.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkAgentTemplateSubListItemHorizontalBinding implements ViewBinding {
  /**
   * Private, reached through getRoot. bind casts the view it receives to LinearLayout, so the
   * layout root must be that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView tertiaryText;

  private KakaoiSdkAgentTemplateSubListItemHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView image, @NonNull TextView primaryText, @NonNull TextView secondaryText,
      @NonNull TextView tertiaryText) {
    this.rootView = rootView;
    this.image = image;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkAgentTemplateSubListItemHorizontalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateSubListItemHorizontalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the item's own root, not parent. parent is used only for
    // layout params.
    View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_sub_list_item_horizontal, parent, false);
    // parent must not be null when this branch runs, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateSubListItemHorizontalBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with id holding its resource id.
    int id;
    missingId: {
      // Lookup order is image, primaryText, secondaryText, tertiaryText. If image is present but
      // primaryText is not, id is R.id.primaryText at the break, and the later two are skipped.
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

      // Reached only when all four lookups succeeded. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new KakaoiSdkAgentTemplateSubListItemHorizontalBinding((LinearLayout) rootView, image,
          primaryText, secondaryText, tertiaryText);
    }
    // Only the break path gets here. id still holds the first missing view's id, which is turned
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
