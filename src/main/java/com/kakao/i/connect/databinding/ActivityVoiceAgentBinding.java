/*
 * Binds the voice agent screen's layout to typed view references. inflate builds the
 * activity_voice_agent view tree and passes its root to bind. bind looks up each required child by
 * ID and throws a NullPointerException naming the first one it cannot find. The resulting object
 * holds the root and nine child references, all final and set once, so callers read views from its
 * fields instead of searching the tree. bind casts the root to ConstraintLayout without checking
 * its type.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;
import com.kakao.i.connect.view.transition.VoiceAgentToMainTransitionView;
import com.kakao.i.sdk.agent.ui.ringview.RingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityVoiceAgentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VoiceAgentToMainTransitionView clFakeViews;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final RingView ring;

  @NonNull
  public final FrameLayout ringPanel;

  /**
   * Refers to the same ConstraintLayout object as rootView; bind assigns it from the root itself
   * rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout rootVoiceAgent;

  @NonNull
  public final TextView speechSuggestText;

  @NonNull
  public final TextView textView;

  private ActivityVoiceAgentBinding(@NonNull ConstraintLayout rootView,
      @NonNull VoiceAgentToMainTransitionView clFakeViews, @NonNull ImageButton close,
      @NonNull FrameLayout frameLayout, @NonNull ImageView icon,
      @NonNull ConstraintLayout mainContent, @NonNull RingView ring, @NonNull FrameLayout ringPanel,
      @NonNull ConstraintLayout rootVoiceAgent, @NonNull TextView speechSuggestText,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.clFakeViews = clFakeViews;
    this.close = close;
    this.frameLayout = frameLayout;
    this.icon = icon;
    this.mainContent = mainContent;
    this.ring = ring;
    this.ringPanel = ringPanel;
    this.rootVoiceAgent = rootVoiceAgent;
    this.speechSuggestText = speechSuggestText;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when a parent is given, so the parent only supplies
   * layout parameters. The view is then added by hand when attachToParent is true, which needs a
   * non-null parent or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityVoiceAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    @NonNull
    View root = inflater.inflate(R.layout.activity_voice_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first miss. For example, if the layout lacks the
   * ring view, the first six lookups succeed, id is left at R.id.ring, and the exception names
   * that resource.
   */
  @NonNull
  public static ActivityVoiceAgentBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.clFakeViews;
      VoiceAgentToMainTransitionView clFakeViews = ViewBindings.findChildViewById(rootView, id);
      if (clFakeViews == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mainContent;
      ConstraintLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.ring;
      RingView ring = ViewBindings.findChildViewById(rootView, id);
      if (ring == null) {
        break missingId;
      }

      id = R.id.ringPanel;
      FrameLayout ringPanel = ViewBindings.findChildViewById(rootView, id);
      if (ringPanel == null) {
        break missingId;
      }

      // No lookup happens for the root, so id still holds R.id.ringPanel here. A root that is not
      // a ConstraintLayout fails with a ClassCastException rather than the missing-view message.
      ConstraintLayout rootVoiceAgent = (ConstraintLayout) rootView;

      id = R.id.speechSuggestText;
      TextView speechSuggestText = ViewBindings.findChildViewById(rootView, id);
      if (speechSuggestText == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when every lookup found its view, so all fields of the binding are non-null.
      return new ActivityVoiceAgentBinding((ConstraintLayout) rootView, clFakeViews, close,
          frameLayout, icon, mainContent, ring, ringPanel, rootVoiceAgent, speechSuggestText,
          textView);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message shows a
    // readable name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
