/*
 * Gives typed access to the horizontal list item layout: a LinearLayout root holding an ImageView
 * and two TextViews. inflate loads the layout and passes its root to bind. bind finds each child
 * by resource id and either builds the object or throws, naming the first id it could not find.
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

public final class KakaoiSdkAgentTemplateListItemHorizontalBinding implements ViewBinding {
  /**
   * Private, exposed through getRoot. bind casts the supplied view to LinearLayout, so the layout
   * root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  private KakaoiSdkAgentTemplateListItemHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView image, @NonNull TextView primaryText, @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.image = image;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkAgentTemplateListItemHorizontalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateListItemHorizontalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated item rather than parent, while still
    // using parent for layout params.
    View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_list_item_horizontal, parent, false);
    // Attaching happens here instead. It requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateListItemHorizontalBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with id holding its resource id.
    int id;
    missingId: {
      // Checked in order image, primaryText, secondaryText. If only secondaryText is absent, id
      // equals R.id.secondaryText when the block is left.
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

      // Runs only if all three views exist. The cast to LinearLayout fails for any other root
      // type.
      return new KakaoiSdkAgentTemplateListItemHorizontalBinding((LinearLayout) rootView, image,
          primaryText, secondaryText);
    }
    // The label block was exited early, so id names the missing view, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
