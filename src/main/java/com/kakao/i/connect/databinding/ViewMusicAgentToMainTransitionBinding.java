/*
 * Binds the music-agent-to-main transition layout, exposing a ConstraintLayout root, two
 * ImageViews (fakeMusicIcon and fakeOuterCircle) and a CircleOverlayView named transitionCircle.
 * bind checks them in that order, finding each by id under the root, and builds the binding only
 * after all three succeed. Otherwise it throws a NullPointerException carrying the resource name
 * of the first absent id.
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

public final class ViewMusicAgentToMainTransitionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView fakeMusicIcon;

  public final ImageView fakeOuterCircle;

  /**
   * Its id is R.id.transitionCircle, which bind looks up last.
   */
  public final CircleOverlayView transitionCircle;

  private ViewMusicAgentToMainTransitionBinding(ConstraintLayout rootView,
      ImageView fakeMusicIcon, ImageView fakeOuterCircle,
      CircleOverlayView transitionCircle) {
    this.rootView = rootView;
    this.fakeMusicIcon = fakeMusicIcon;
    this.fakeOuterCircle = fakeOuterCircle;
    this.transitionCircle = transitionCircle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewMusicAgentToMainTransitionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true and parent is null, the call reaches parent.addView and throws. With
   * a real parent, the view is added before bind runs, so a later bind failure leaves it already
   * attached.
   */
  public static ViewMusicAgentToMainTransitionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_music_agent_to_main_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewMusicAgentToMainTransitionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.fakeMusicIcon;
      ImageView fakeMusicIcon = ViewBindings.findChildViewById(rootView, id);
      if (fakeMusicIcon == null) {
        break missingId;
      }

      id = R.id.fakeOuterCircle;
      ImageView fakeOuterCircle = ViewBindings.findChildViewById(rootView, id);
      if (fakeOuterCircle == null) {
        break missingId;
      }

      // Example: with fakeMusicIcon and fakeOuterCircle present but transitionCircle absent, id is
      // R.id.transitionCircle at the break and the message names that id.
      id = R.id.transitionCircle;
      CircleOverlayView transitionCircle = ViewBindings.findChildViewById(rootView, id);
      if (transitionCircle == null) {
        break missingId;
      }

      return new ViewMusicAgentToMainTransitionBinding((ConstraintLayout) rootView, fakeMusicIcon,
          fakeOuterCircle, transitionCircle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
