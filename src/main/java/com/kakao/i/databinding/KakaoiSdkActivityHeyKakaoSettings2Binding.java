/*
 * Binds the settings screen layout, a ConstraintLayout root holding a toolbar and a RecyclerView,
 * to typed fields. inflate creates the view tree and hands it to bind. bind looks up each required
 * child by id, wraps the toolbar view in its own binding, and either returns a filled instance or
 * throws an NPE naming the first id it could not find. Fields are set once in the private
 * constructor, so instances come only from bind or inflate.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkActivityHeyKakaoSettings2Binding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root instead of looking it up, because
   * findChildViewById searches the root's children, not the root itself.
   */
  public final ConstraintLayout kakaoiSdkRelativelayout2;

  public final KakaoiSdkToolbarBinding kakaoiSdkToolbar;

  public final RecyclerView recyclerView;

  private KakaoiSdkActivityHeyKakaoSettings2Binding(ConstraintLayout rootView,
      ConstraintLayout kakaoiSdkRelativelayout2, KakaoiSdkToolbarBinding kakaoiSdkToolbar,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.kakaoiSdkRelativelayout2 = kakaoiSdkRelativelayout2;
    this.kakaoiSdkToolbar = kakaoiSdkToolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static KakaoiSdkActivityHeyKakaoSettings2Binding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than with the missing-view message.
      ConstraintLayout kakaoiSdkRelativelayout2 = (ConstraintLayout) rootView;
      id = R.id.kakaoi_sdk_toolbar;
      View kakaoiSdkToolbar = ViewBindings.findChildViewById(rootView, id);
      if (kakaoiSdkToolbar == null) {
        break missingId;
      }
      KakaoiSdkToolbarBinding binding_kakaoiSdkToolbar = KakaoiSdkToolbarBinding.bind(kakaoiSdkToolbar);
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      return new KakaoiSdkActivityHeyKakaoSettings2Binding((ConstraintLayout) rootView,
          kakaoiSdkRelativelayout2, binding_kakaoiSdkToolbar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static KakaoiSdkActivityHeyKakaoSettings2Binding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KakaoiSdkActivityHeyKakaoSettings2Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kakaoi_sdk_activity_hey_kakao_settings2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
