/*
 * Wraps a layout whose root LinearLayout is the container that template views go into, so there
 * are no child lookups. bind casts the given view to LinearLayout and stores it both as the root
 * and as viewTemplateContainer. inflate loads the layout and passes its root to bind.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.sdk.agent.R;

import androidx.viewbinding.ViewBinding;

public final class KakaoiSdkAgentTemplateSubLayoutContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same LinearLayout as rootView, because bind passes the one root view for both fields.
   */
  @NonNull
  public final LinearLayout viewTemplateContainer;

  private KakaoiSdkAgentTemplateSubLayoutContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout viewTemplateContainer) {
    this.rootView = rootView;
    this.viewTemplateContainer = viewTemplateContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkAgentTemplateSubLayoutContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateSubLayoutContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_sub_layout_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateSubLayoutContainerBinding bind(@NonNull View rootView) {
    // Rejects a null view with a NullPointerException naming the parameter, before any cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself. A root of another class throws ClassCastException here.
    LinearLayout viewTemplateContainer = (LinearLayout) rootView;
    return new KakaoiSdkAgentTemplateSubLayoutContainerBinding((LinearLayout) rootView, viewTemplateContainer);
  }
}
