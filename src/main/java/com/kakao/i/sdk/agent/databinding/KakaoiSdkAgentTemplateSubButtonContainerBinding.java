/*
 * Wraps a layout whose root is a RecyclerView that serves as the sub button list, so there are no
 * child lookups. bind casts the given view to RecyclerView and stores it both as the root and as
 * subButtons. inflate loads the layout and hands that root to bind.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.i.sdk.agent.R;

import androidx.viewbinding.ViewBinding;

public final class KakaoiSdkAgentTemplateSubButtonContainerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Refers to the same RecyclerView as rootView, since bind uses the root view for both.
   */
  @NonNull
  public final RecyclerView subButtons;

  private KakaoiSdkAgentTemplateSubButtonContainerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView subButtons) {
    this.rootView = rootView;
    this.subButtons = subButtons;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkAgentTemplateSubButtonContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateSubButtonContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_sub_button_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateSubButtonContainerBinding bind(@NonNull View rootView) {
    // This explicit null check makes a null argument fail with a named NullPointerException, even
    // though the parameter is annotated @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the root is the list. A root of any other class makes this cast
    // throw ClassCastException.
    RecyclerView subButtons = (RecyclerView) rootView;
    return new KakaoiSdkAgentTemplateSubButtonContainerBinding((RecyclerView) rootView, subButtons);
  }
}
