/*
 * Binds the list_item_connect_accessory layout: a title, a state container with its label, and a
 * Lottie progress animation under a ConstraintLayout root. The two inflate overloads create the
 * layout and hand it to bind, while bind can also wrap a root created elsewhere. bind checks the
 * four children in a fixed order and returns an instance only when all are found, so callers can
 * use every field without null checks.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.connect.R;

public final class ListItemConnectAccessoryBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A LottieAnimationView from the Lottie library rather than a platform progress widget, so it is
   * driven through that library's animation calls.
   */
  public final LottieAnimationView progressBar;

  public final TextView stateNameView;

  public final ConstraintLayout stateView;

  public final TextView title;

  private ListItemConnectAccessoryBinding(ConstraintLayout rootView,
      LottieAnimationView progressBar, TextView stateNameView, ConstraintLayout stateView,
      TextView title) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.stateNameView = stateNameView;
    this.stateView = stateView;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemConnectAccessoryBinding bind(View rootView) {
    int id;
    // The order of lookups decides which id is reported: progressBar, stateNameView, stateView,
    // then title. If stateView and title are both missing, the message names stateView.
    missingId: {
      id = R.id.progressBar;
      LottieAnimationView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.stateNameView;
      TextView stateNameView = ViewBindings.findChildViewById(rootView, id);
      if (stateNameView == null) {
        break missingId;
      }

      id = R.id.stateView;
      ConstraintLayout stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ListItemConnectAccessoryBinding((ConstraintLayout) rootView, progressBar,
          stateNameView, stateView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Produces a detached root with no parent, so layout parameters from a container are not applied
   * during inflation.
   */
  public static ListItemConnectAccessoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemConnectAccessoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_connect_accessory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
