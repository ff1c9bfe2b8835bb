/*
 * Exposes the dictation agent transition layout: a ConstraintLayout root with one
 * CircleOverlayView child named circleOverlay. bind is the only path to an instance, reached
 * directly or through either inflate overload, and it throws if that overlay view is absent.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;
import com.kakao.i.connect.view.transition.CircleOverlayView;

public final class ViewDictationAgentTransitionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CircleOverlayView circleOverlay;

  private ViewDictationAgentTransitionBinding(ConstraintLayout rootView,
      CircleOverlayView circleOverlay) {
    this.rootView = rootView;
    this.circleOverlay = circleOverlay;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The one-argument form inflates with no parent, so the root gets no layout params from a
   * container and is not attached anywhere.
   */
  public static ViewDictationAgentTransitionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewDictationAgentTransitionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_dictation_agent_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewDictationAgentTransitionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.circleOverlay;
      CircleOverlayView circleOverlay = ViewBindings.findChildViewById(rootView, id);
      if (circleOverlay == null) {
        break missingId;
      }

      // This file relies on the layout's types: the root must be a ConstraintLayout and the found
      // child a CircleOverlayView, or a ClassCastException results.
      return new ViewDictationAgentTransitionBinding((ConstraintLayout) rootView, circleOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
