/*
 * Holds typed references to the toolbar, progress bar and web view of one inflated layout. inflate
 * builds the tree and passes its root to bind, which finds the three views by id and throws rather
 * than return a holder with a missing view.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

public final class KakaoiSdkActivityEulaDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final KakaoiSdkToolbarBinding kakaoiSdkToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  private KakaoiSdkActivityEulaDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull KakaoiSdkToolbarBinding kakaoiSdkToolbar, @NonNull ProgressBar progressBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.kakaoiSdkToolbar = kakaoiSdkToolbar;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkActivityEulaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkActivityEulaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout's own root. Attaching is done by hand below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.kakaoi_sdk_activity_eula_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkActivityEulaDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so breaking out leaves it on the first view not found,
    // checked in toolbar, progress bar, web view order.
    missingId: {
      id = R.id.kakaoi_sdk_toolbar;
      View kakaoiSdkToolbar = ViewBindings.findChildViewById(rootView, id);
      if (kakaoiSdkToolbar == null) {
        break missingId;
      }
      KakaoiSdkToolbarBinding binding_kakaoiSdkToolbar = KakaoiSdkToolbarBinding.bind(kakaoiSdkToolbar);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a top view other than a RelativeLayout throws
      // ClassCastException after all three lookups succeed.
      return new KakaoiSdkActivityEulaDetailBinding((RelativeLayout) rootView, binding_kakaoiSdkToolbar,
          progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
