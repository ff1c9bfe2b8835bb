/*
 * Binds the list_item_scanned_accessory row: a ConstraintLayout root with an arrow ImageView,
 * message and title TextViews, and a Lottie animation view held as progressBar. bind looks up the
 * four children in turn and builds the binding only if all are present; the inflate overloads
 * inflate the layout and then call bind.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemScannedAccessoryBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView arrowView;

  public final TextView messageView;

  public final LottieAnimationView progressBar;

  public final TextView titleView;

  private ListItemScannedAccessoryBinding(ConstraintLayout rootView, ImageView arrowView,
      TextView messageView, LottieAnimationView progressBar, TextView titleView) {
    this.rootView = rootView;
    this.arrowView = arrowView;
    this.messageView = messageView;
    this.progressBar = progressBar;
    this.titleView = titleView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemScannedAccessoryBinding bind(View rootView) {
    int id;
    // id is reassigned before each lookup so that after a break it names the missing view; for
    // example, with arrowView and messageView present but no progressBar, the message reports
    // progressBar.
    missingId: {
      id = R.id.arrowView;
      ImageView arrowView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowView == null) {
        break missingId;
      }

      id = R.id.messageView;
      TextView messageView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The cast assumes the view with this id is a LottieAnimationView; a view of another type
      // gives ClassCastException, not the missing-view message.
      LottieAnimationView progressBar = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ListItemScannedAccessoryBinding((ConstraintLayout) rootView, arrowView,
          messageView, progressBar, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListItemScannedAccessoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemScannedAccessoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Not attaching here keeps the returned view equal to the layout root, which bind then casts
    // to ConstraintLayout.
    View root = inflater.inflate(R.layout.list_item_scanned_accessory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
