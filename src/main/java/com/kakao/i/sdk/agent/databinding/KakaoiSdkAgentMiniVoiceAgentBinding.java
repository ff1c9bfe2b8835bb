/*
 * Binds the mini voice agent layout, whose root is an ExpandablePanelLayout, to an icon, a
 * MiniRingView ring, the FrameLayout ringPanel and a text view. inflate builds the tree and passes
 * it to bind. bind checks the four children by ID in order and throws for the first one that is
 * missing. The root is exposed twice, through getRoot and through the expandablePanelLayout field,
 * and both refer to the same object.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.sdk.agent.R;
import com.kakao.i.sdk.agent.ui.ExpandablePanelLayout;
import com.kakao.i.sdk.agent.ui.ringview.MiniRingView;

public final class KakaoiSdkAgentMiniVoiceAgentBinding implements ViewBinding {

  @NonNull
  private final ExpandablePanelLayout rootView;

  @NonNull
  public final ExpandablePanelLayout expandablePanelLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MiniRingView ring;

  @NonNull
  public final FrameLayout ringPanel;

  @NonNull
  public final TextView textView;

  private KakaoiSdkAgentMiniVoiceAgentBinding(@NonNull ExpandablePanelLayout rootView,
      @NonNull ExpandablePanelLayout expandablePanelLayout, @NonNull ImageView icon,
      @NonNull MiniRingView ring, @NonNull FrameLayout ringPanel, @NonNull TextView textView) {
    this.rootView = rootView;
    this.expandablePanelLayout = expandablePanelLayout;
    this.icon = icon;
    this.ring = ring;
    this.ringPanel = ringPanel;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ExpandablePanelLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkAgentMiniVoiceAgentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkAgentMiniVoiceAgentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false so that inflate returns the new root rather than the parent.
    // Attaching happens below, and only on request.
    View root = inflater.inflate(R.layout.kakaoi_sdk_agent_mini_voice_agent, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkAgentMiniVoiceAgentBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      // The root itself becomes expandablePanelLayout by a cast, not a lookup, because
      // findChildViewById skips the view it is called on. A root of any other type throws
      // ClassCastException here, before any ID is checked.
      ExpandablePanelLayout expandablePanelLayout = (ExpandablePanelLayout) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ring;
      MiniRingView ring = ViewBindings.findChildViewById(rootView, id);
      if (ring == null) {
        break missingId;
      }

      id = R.id.ringPanel;
      FrameLayout ringPanel = ViewBindings.findChildViewById(rootView, id);
      if (ringPanel == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The same root object is passed for both rootView and expandablePanelLayout.
      return new KakaoiSdkAgentMiniVoiceAgentBinding((ExpandablePanelLayout) rootView,
          expandablePanelLayout, icon, ring, ringPanel, textView);
    }
    // id is the last ID tried. If ring is missing, for example, the message ends with id/ring, and
    // ringPanel and textView are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
