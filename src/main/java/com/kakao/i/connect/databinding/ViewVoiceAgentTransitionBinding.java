/*
 * Binds the view_voice_agent_transition layout: an outer circle ImageView, a CircleImageView, and
 * an included layout exposed as an ActivityVoiceAgentBinding. bind looks up the children under a
 * ConstraintLayout root in order and binds the included view through
 * ActivityVoiceAgentBinding.bind. The inflate overloads inflate this layout and route its root
 * into bind.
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

public final class ViewVoiceAgentTransitionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView fakeOuterCircle;

  public final ActivityVoiceAgentBinding fakeVoiceAgent;

  public final CircleImageView fakeVoiceCircle;

  private ViewVoiceAgentTransitionBinding(ConstraintLayout rootView, ImageView fakeOuterCircle,
      ActivityVoiceAgentBinding fakeVoiceAgent, CircleImageView fakeVoiceCircle) {
    this.rootView = rootView;
    this.fakeOuterCircle = fakeOuterCircle;
    this.fakeVoiceAgent = fakeVoiceAgent;
    this.fakeVoiceCircle = fakeVoiceCircle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A missing child stops the block with id naming it, and the thrown NullPointerException reports
   * that resource name.
   */
  public static ViewVoiceAgentTransitionBinding bind(View rootView) {
      int id = R.id.fakeOuterCircle;
    missingId: {
    ImageView fakeOuterCircle = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (fakeOuterCircle == null) {
      break missingId;
    }

      id = R.id.fakeVoiceAgent;
    View fakeVoiceAgent = ViewBindings.findChildViewById(rootView, id);
    if (fakeVoiceAgent == null) {
      break missingId;
    }
    // The nested bind runs before fakeVoiceCircle is looked up. Anything it throws therefore
    // surfaces before a missing fakeVoiceCircle would be reported.
    ActivityVoiceAgentBinding binding_fakeVoiceAgent = ActivityVoiceAgentBinding.bind(fakeVoiceAgent);

      id = R.id.fakeVoiceCircle;
    CircleImageView fakeVoiceCircle = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
    if (fakeVoiceCircle == null) {
      break missingId;
    }

    return new ViewVoiceAgentTransitionBinding((ConstraintLayout) rootView, fakeOuterCircle,
        binding_fakeVoiceAgent, fakeVoiceCircle);
    }

    // id holds the last id assigned before the break.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  public static ViewVoiceAgentTransitionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewVoiceAgentTransitionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching returns the layout root. With attachToParent true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.view_voice_agent_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
