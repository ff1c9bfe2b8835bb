/*
 * Binds the quick reply chip layout, whose entire content is a single TextView root. The binding
 * therefore has no child fields, and bind only checks and casts the view it is given.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kakao.i.sdk.agent.R;

public final class KakaoiSdkAgentQuickReplyChipBinding implements ViewBinding {

  @NonNull
  private final TextView rootView;

  private KakaoiSdkAgentQuickReplyChipBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkAgentQuickReplyChipBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkAgentQuickReplyChipBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kakaoi_sdk_agent_quick_reply_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkAgentQuickReplyChipBinding bind(@NonNull View rootView) {
    // Rejects a null root at once with a NullPointerException whose message is just the parameter
    // name, because no ID lookup follows that would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the inflated root to be a TextView, and getRoot returns that same
    // TextView.
    return new KakaoiSdkAgentQuickReplyChipBinding((TextView) rootView);
  }
}
