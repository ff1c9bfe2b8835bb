/*
 * Binds the activity_music_agent layout, whose fields cover a close button, an icon, a text view,
 * a main content container, a ring panel with its RingView, and a MusicAgentToMainTransitionView.
 * inflate creates the tree from the layout and passes it to bind. bind checks seven ids in order
 * and builds the instance only when all of them are found. Otherwise the first missing id is
 * reported by resource name in a NullPointerException.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;
import com.kakao.i.connect.view.transition.MusicAgentToMainTransitionView;
import com.kakao.i.sdk.agent.ui.ringview.RingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMusicAgentBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  /**
   * Its type is a custom view class, so the layout must declare that class for this id or the
   * assignment in bind fails.
   */
  public final MusicAgentToMainTransitionView clFakeViews;

  public final ImageButton close;

  public final ImageView icon;

  public final ConstraintLayout mainContent;

  public final RingView ring;

  public final FrameLayout ringPanel;

  public final TextView textView;

  private ActivityMusicAgentBinding(ConstraintLayout rootView,
      MusicAgentToMainTransitionView clFakeViews, ImageButton close, ImageView icon,
      ConstraintLayout mainContent, RingView ring, FrameLayout ringPanel, TextView textView) {
    this.rootView = rootView;
    this.clFakeViews = clFakeViews;
    this.close = close;
    this.icon = icon;
    this.mainContent = mainContent;
    this.ring = ring;
    this.ringPanel = ringPanel;
    this.textView = textView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityMusicAgentBinding inflate(LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  public static ActivityMusicAgentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Inflating with false and calling addView separately keeps root_ as the layout's own root
    // whatever attachToRoot is; a true attachToRoot with a null root fails at addView.
    View root_ = inflater.inflate(R.layout.activity_music_agent, root, false);
    if (attachToRoot) {
      root.addView(root_);
    }
    return bind(root_);
  }

  public static ActivityMusicAgentBinding bind(View rootView) {
    int id;
    // Every id assignment comes before its search, so a break leaves id pointing at the view that
    // was not found.
    missingId: {
      id = R.id.clFakeViews;
      MusicAgentToMainTransitionView clFakeViews = ViewBindings.findChildViewById(rootView, id);
      if (clFakeViews == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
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

      // ring and ringPanel are looked up independently from the root, so the lookup does not
      // depend on how they are nested.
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

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The root must be a ConstraintLayout for the
      // cast.
      return new ActivityMusicAgentBinding((ConstraintLayout) rootView, clFakeViews, close, icon,
          mainContent, ring, ringPanel, textView);
    }
    // For example, a missing ringPanel gives a message built from "Missing required view with ID:
    // " plus that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
