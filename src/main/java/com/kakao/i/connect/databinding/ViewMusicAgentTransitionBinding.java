/*
 * Binds the music agent transition layout: a ConstraintLayout root with a circleOverlay
 * CircleOverlayView, a fakeOuterCircle ImageView, and an included view. That included view is
 * exposed as a nested ActivityMusicAgentBinding instead of a plain View. bind finds each child by
 * id under the root in that order, handing the included view to ActivityMusicAgentBinding.bind
 * before it continues.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;
import com.kakao.i.connect.view.transition.CircleOverlayView;

public final class ViewMusicAgentTransitionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CircleOverlayView circleOverlay;

  /**
   * Holds the binding made from the view at R.id.fakeMusicAgent, not that view itself.
   */
  public final ActivityMusicAgentBinding fakeMusicAgent;

  public final ImageView fakeOuterCircle;

  private ViewMusicAgentTransitionBinding(ConstraintLayout rootView,
      CircleOverlayView circleOverlay, ActivityMusicAgentBinding fakeMusicAgent,
      ImageView fakeOuterCircle) {
    this.rootView = rootView;
    this.circleOverlay = circleOverlay;
    this.fakeMusicAgent = fakeMusicAgent;
    this.fakeOuterCircle = fakeOuterCircle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewMusicAgentTransitionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewMusicAgentTransitionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_music_agent_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewMusicAgentTransitionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.circleOverlay;
      CircleOverlayView circleOverlay = ViewBindings.findChildViewById(rootView, id);
      if (circleOverlay == null) {
        break missingId;
      }

      id = R.id.fakeMusicAgent;
      View fakeMusicAgent = ViewBindings.findChildViewById(rootView, id);
      // The null check covers only the included root. Its own binding is then made by
      // ActivityMusicAgentBinding.bind, which is called before fakeOuterCircle is looked up, so
      // anything that call throws surfaces before that lookup.
      if (fakeMusicAgent == null) {
        break missingId;
      }
      ActivityMusicAgentBinding binding_fakeMusicAgent = ActivityMusicAgentBinding.bind(fakeMusicAgent);

      id = R.id.fakeOuterCircle;
      ImageView fakeOuterCircle = ViewBindings.findChildViewById(rootView, id);
      if (fakeOuterCircle == null) {
        break missingId;
      }

      return new ViewMusicAgentTransitionBinding((ConstraintLayout) rootView, circleOverlay,
          binding_fakeMusicAgent, fakeOuterCircle);
    }
    // If fakeMusicAgent is absent, id is R.id.fakeMusicAgent here and the message names it. For
    // example, a layout with only circleOverlay and fakeOuterCircle fails on fakeMusicAgent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
