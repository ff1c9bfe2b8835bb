/*
 * Gives typed access to the text-only list item layout: one TextView, primaryText, under a
 * ConstraintLayout root. inflate loads the layout and passes its root to bind, which looks up that
 * single child and throws if it is absent.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.sdk.agent.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkAgentTemplateListItemTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView primaryText;

  private KakaoiSdkAgentTemplateListItemTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView primaryText) {
    this.rootView = rootView;
    this.primaryText = primaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkAgentTemplateListItemTextBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateListItemTextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_list_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateListItemTextBinding bind(@NonNull View rootView) {
    // With a single required child, a plain if replaces the labeled block used where there are
    // several lookups.
    int id = R.id.primaryText;
    TextView primaryText = ViewBindings.findChildViewById(rootView, id);
    if (primaryText == null) {
      // Turns the numeric id into its resource name so the exception says which view was missing.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a ConstraintLayout, or this cast throws ClassCastException.
    return new KakaoiSdkAgentTemplateListItemTextBinding((ConstraintLayout) rootView, primaryText);
  }
}
