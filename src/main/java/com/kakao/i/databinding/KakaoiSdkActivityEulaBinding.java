/*
 * Holds typed references to the views of one inflated layout: a button, a checkbox, two text
 * views, a recycler view, a nested scroll view and a toolbar. inflate builds the tree and hands
 * its root to bind. bind looks up each view by id in a fixed order and throws if one is missing,
 * so a holder never has a null field.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

public final class KakaoiSdkActivityEulaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final CheckBox checkboxAll;

  @NonNull
  public final TextView descriptionView;

  /**
   * Same object as rootView, because bind assigns it from the cast root rather than from an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout kakaoiSdkRelativelayout4;

  @NonNull
  public final KakaoiSdkToolbarBinding kakaoiSdkToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleView;

  private KakaoiSdkActivityEulaBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull CheckBox checkboxAll, @NonNull TextView descriptionView,
      @NonNull ConstraintLayout kakaoiSdkRelativelayout4,
      @NonNull KakaoiSdkToolbarBinding kakaoiSdkToolbar, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.button = button;
    this.checkboxAll = checkboxAll;
    this.descriptionView = descriptionView;
    this.kakaoiSdkRelativelayout4 = kakaoiSdkRelativelayout4;
    this.kakaoiSdkToolbar = kakaoiSdkToolbar;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkActivityEulaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkActivityEulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's own root, and parent, if passed, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.kakaoi_sdk_activity_eula, parent, false);
    // parent must be non-null here when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkActivityEulaBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break from this labeled block leaves the id of
    // the first view not found. Views later in the order are then never checked.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.checkboxAll;
      CheckBox checkboxAll = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAll == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      // This cast sits between lookups. Unlike them it cannot break out of the block, but a top
      // view that is not a ConstraintLayout throws ClassCastException here, after the button,
      // checkbox and description view were already found.
      ConstraintLayout kakaoiSdkRelativelayout4 = (ConstraintLayout) rootView;

      id = R.id.kakaoi_sdk_toolbar;
      View kakaoiSdkToolbar = ViewBindings.findChildViewById(rootView, id);
      if (kakaoiSdkToolbar == null) {
        break missingId;
      }
      KakaoiSdkToolbarBinding binding_kakaoiSdkToolbar = KakaoiSdkToolbarBinding.bind(kakaoiSdkToolbar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new KakaoiSdkActivityEulaBinding((ConstraintLayout) rootView, button, checkboxAll,
          descriptionView, kakaoiSdkRelativelayout4, binding_kakaoiSdkToolbar, recyclerView,
          scrollView, titleView);
    }
    // getResourceName turns the failing id into its resource name, which becomes the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
