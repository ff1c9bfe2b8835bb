/*
 * Holds typed references to the views of one inflated list layout. inflate builds the tree and
 * passes its root to bind, which finds the toolbar and the recycler view by id. A missing view
 * makes bind throw instead of returning a partial holder.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

public final class KakaoiSdkActivityDefaultListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root to both fields
   * without any lookup.
   */
  @NonNull
  public final ConstraintLayout kakaoiSdkRelativelayout3;

  @NonNull
  public final KakaoiSdkToolbarBinding kakaoiSdkToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  private KakaoiSdkActivityDefaultListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout kakaoiSdkRelativelayout3,
      @NonNull KakaoiSdkToolbarBinding kakaoiSdkToolbar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.kakaoiSdkRelativelayout3 = kakaoiSdkRelativelayout3;
    this.kakaoiSdkToolbar = kakaoiSdkToolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkActivityDefaultListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkActivityDefaultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own root and parent, when given,
    // only shapes layout parameters. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.kakaoi_sdk_activity_default_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkActivityDefaultListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view. The root cast at
    // the top throws ClassCastException if the top view is not a ConstraintLayout, before any id
    // check runs.
    missingId: {
      ConstraintLayout kakaoiSdkRelativelayout3 = (ConstraintLayout) rootView;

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

      return new KakaoiSdkActivityDefaultListBinding((ConstraintLayout) rootView, kakaoiSdkRelativelayout3,
          binding_kakaoiSdkToolbar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
