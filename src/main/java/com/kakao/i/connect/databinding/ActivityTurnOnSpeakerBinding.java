/*
 * Binds the activity_turn_on_speaker layout, which exposes no child views: the binding holds only
 * its ConstraintLayout root, so bind does no id lookups and cannot fail for a missing view.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityTurnOnSpeakerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityTurnOnSpeakerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTurnOnSpeakerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTurnOnSpeakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_turn_on_speaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTurnOnSpeakerBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, a null root is caught explicitly and reported as a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Cast only; a root that is not a ConstraintLayout throws ClassCastException.
    return new ActivityTurnOnSpeakerBinding((ConstraintLayout) rootView);
  }
}
