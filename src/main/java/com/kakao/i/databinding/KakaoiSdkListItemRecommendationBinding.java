/*
 * Holds typed references to the title, description and contents text views of a recommendation row
 * rooted at a ConstraintLayout. bind looks up contents, description and title in that order and
 * builds the holder when all three exist. Otherwise it throws with the first missing child's
 * resource name. Both inflate overloads inflate the row and return bind's result, and the fields
 * never change after construction.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkListItemRecommendationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentsView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView titleView;

  private KakaoiSdkListItemRecommendationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentsView, @NonNull TextView descriptionView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.contentsView = contentsView;
    this.descriptionView = descriptionView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkListItemRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkListItemRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kakaoi_sdk_list_item_recommendation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkListItemRecommendationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.contentsView;
      // Each lookup is cast to TextView. A child found under this id but of another view type
      // makes the cast throw ClassCastException rather than reporting a missing view.
      TextView contentsView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentsView == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      TextView descriptionView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new KakaoiSdkListItemRecommendationBinding((ConstraintLayout) rootView, contentsView,
          descriptionView, titleView);
    }
    // For example, a layout lacking descriptionView stops at the second lookup, and the message
    // names descriptionView even if titleView is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
