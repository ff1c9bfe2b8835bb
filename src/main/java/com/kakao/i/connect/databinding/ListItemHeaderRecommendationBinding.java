/*
 * Binds a row with a Button and a title text view inside a ConstraintLayout root. inflate
 * delegates to bind, which looks up button, then title, and returns a holder only when both exist.
 * No listeners are set here, so callers attach click handling to the public button field after
 * binding.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemHeaderRecommendationBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Typed as Button, so a view with this ID that is not a Button makes the cast in bind throw
   * ClassCastException.
   */
  public final Button button;

  public final TextView title;

  private ListItemHeaderRecommendationBinding(ConstraintLayout rootView, Button button,
      TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemHeaderRecommendationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemHeaderRecommendationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_header_recommendation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a row with a missing child is already attached to the parent
    // when the exception is thrown.
    return bind(root);
  }

  public static ListItemHeaderRecommendationBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListItemHeaderRecommendationBinding((ConstraintLayout) rootView, button, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
