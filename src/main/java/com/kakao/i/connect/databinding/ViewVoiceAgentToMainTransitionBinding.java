/*
 * Binds the view_voice_agent_to_main_transition layout's two ImageViews and a CircleImageView from
 * the hdodenhof library to typed fields. bind looks the views up in order under a ConstraintLayout
 * root, and a missing id produces a NullPointerException naming it. Both inflate overloads create
 * the layout, optionally attach it, and bind it.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ViewVoiceAgentToMainTransitionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView fakeIcon;

  public final ImageView fakeOuterCircle;

  public final CircleImageView transitionCircle;

  private ViewVoiceAgentToMainTransitionBinding(ConstraintLayout rootView, ImageView fakeIcon,
      ImageView fakeOuterCircle, CircleImageView transitionCircle) {
    this.rootView = rootView;
    this.fakeIcon = fakeIcon;
    this.fakeOuterCircle = fakeOuterCircle;
    this.transitionCircle = transitionCircle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When a lookup returns null, id still holds that lookup's id. For example, a missing
   * transitionCircle yields a message with R.id.transitionCircle's resource name.
   */
  public static ViewVoiceAgentToMainTransitionBinding bind(View rootView) {
      int id = R.id.fakeIcon;
    missingId: {
    ImageView fakeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (fakeIcon == null) {
      break missingId;
    }

      id = R.id.fakeOuterCircle;
    ImageView fakeOuterCircle = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (fakeOuterCircle == null) {
      break missingId;
    }

      id = R.id.transitionCircle;
    // The view at this id must be a CircleImageView, otherwise the cast throws.
    CircleImageView transitionCircle = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
    if (transitionCircle == null) {
      break missingId;
    }

    return new ViewVoiceAgentToMainTransitionBinding((ConstraintLayout) rootView, fakeIcon,
        fakeOuterCircle, transitionCircle);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  /**
   * The result has no parent, so its root gets no parent layout params.
   */
  public static ViewVoiceAgentToMainTransitionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewVoiceAgentToMainTransitionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root. addView below is the only place it is
    // attached.
    View root = inflater.inflate(R.layout.view_voice_agent_to_main_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
