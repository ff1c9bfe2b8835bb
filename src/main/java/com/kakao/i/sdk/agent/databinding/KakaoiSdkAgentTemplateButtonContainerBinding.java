/*
 * Binds a button container layout: a FrameLayout root holding three TextView buttons and a divider
 * view. inflate produces the tree, and bind resolves button1, button2, button3 and
 * horizontalDivider in that order. bind returns a binding only when all four exist; otherwise it
 * throws, naming the first missing ID.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.sdk.agent.R;

public final class KakaoiSdkAgentTemplateButtonContainerBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView button1;

  @NonNull
  public final TextView button2;

  @NonNull
  public final TextView button3;

  /**
   * Typed as a plain View, so the element with this ID may be any widget type.
   */
  @NonNull
  public final View horizontalDivider;

  private KakaoiSdkAgentTemplateButtonContainerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView button1, @NonNull TextView button2, @NonNull TextView button3,
      @NonNull View horizontalDivider) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.horizontalDivider = horizontalDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkAgentTemplateButtonContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateButtonContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns this layout's root, which bind needs. The
    // optional attach is done by hand below.
    View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_button_container, parent,
        false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateButtonContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = R.id.button1;
      TextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      TextView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      TextView button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      // horizontalDivider is checked last, so the error names it only when all three buttons were
      // found.
      id = R.id.horizontalDivider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout, or it throws ClassCastException.
      return new KakaoiSdkAgentTemplateButtonContainerBinding((FrameLayout) rootView, button1,
          button2, button3, horizontalDivider);
    }
    // The integer ID is turned into its resource name, such as one ending in id/button2, so the
    // failure says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
