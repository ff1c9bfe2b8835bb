/*
 * Gives typed access to the vertical list item layout: a LinearLayout root with an ImageView and
 * four TextViews, including one named tail. inflate loads the layout and hands its root to bind.
 * bind looks up the five children by id in a fixed order, stops at the first one missing, and
 * reports that id in a NullPointerException. Instances come only from bind, so their fields are
 * never null.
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

public final class KakaoiSdkAgentTemplateListItemVerticalBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. It must be a LinearLayout, as bind casts to that type.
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
  public final TextView tail;

  @NonNull
  public final TextView tertiaryText;

  private KakaoiSdkAgentTemplateListItemVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView image, @NonNull TextView primaryText, @NonNull TextView secondaryText,
      @NonNull TextView tail, @NonNull TextView tertiaryText) {
    this.rootView = rootView;
    this.image = image;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tail = tail;
    this.tertiaryText = tertiaryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkAgentTemplateListItemVerticalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateListItemVerticalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the method gets back the item root for bind. parent contributes
    // only layout params.
    View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_list_item_vertical, parent, false);
    // Requires a non-null parent when attaching, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateListItemVerticalBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with id holding its resource id.
    int id;
    missingId: {
      // The order is image, primaryText, secondaryText, tail, tertiaryText. If tail is the only
      // view missing, id is R.id.tail at the break, and tertiaryText is never looked up.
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

      id = R.id.tail;
      TextView tail = ViewBindings.findChildViewById(rootView, id);
      if (tail == null) {
        break missingId;
      }

      id = R.id.tertiaryText;
      TextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryText == null) {
        break missingId;
      }

      // Only reached with all five children present. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new KakaoiSdkAgentTemplateListItemVerticalBinding((LinearLayout) rootView, image,
          primaryText, secondaryText, tail, tertiaryText);
    }
    // The break left id on the missing view. Its resource name is looked up for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
