/*
 * Inflates or binds the list_item_remoten_update layout and keeps its Lottie animation view, under
 * progressBar, next to a LinearLayout root, so callers reach both without repeated lookups.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemRemotenUpdateBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LottieAnimationView progressBar;

  private ListItemRemotenUpdateBinding(LinearLayout rootView, LottieAnimationView progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Fails fast: the root must be a LinearLayout holding a child with R.id.progressBar of type
   * LottieAnimationView, or a cast or the missing-view exception below stops binding.
   */
  public static ListItemRemotenUpdateBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.progressBar;
      LottieAnimationView progressBar = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ListItemRemotenUpdateBinding((LinearLayout) rootView, progressBar);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view, for example ending in id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListItemRemotenUpdateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemRemotenUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_remoten_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
