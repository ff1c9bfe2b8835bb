/*
 * Wraps a layout whose root is itself the sub button TextView, so there are no child lookups. bind
 * casts the given view to TextView and stores it as both the root and subButton. inflate loads the
 * layout and passes its root to bind.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.sdk.agent.R;

import androidx.viewbinding.ViewBinding;

public final class KakaoiSdkAgentTemplateSubButtonBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same TextView object as rootView, because bind passes one view for both fields.
   */
  @NonNull
  public final TextView subButton;

  private KakaoiSdkAgentTemplateSubButtonBinding(@NonNull TextView rootView,
      @NonNull TextView subButton) {
    this.rootView = rootView;
    this.subButton = subButton;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkAgentTemplateSubButtonBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateSubButtonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_sub_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateSubButtonBinding bind(@NonNull View rootView) {
    // This guards a null argument despite the @NonNull annotation and throws before the casts
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the button. A view that is not a TextView throws ClassCastException here rather
    // than failing as a missing view.
    TextView subButton = (TextView) rootView;
    return new KakaoiSdkAgentTemplateSubButtonBinding((TextView) rootView, subButton);
  }
}
