/*
 * Binds the web view layout: a RelativeLayout root holding a ProgressBar, a FrameLayout and a
 * WebView. The inflate overloads create the hierarchy and delegate to bind. bind resolves each
 * child by id in declaration order and either builds the binding or throws a NullPointerException
 * naming the first absent id.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

public final class KakaoiSdkWebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout webFrame;

  @NonNull
  public final WebView webView;

  private KakaoiSdkWebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout webFrame, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webFrame = webFrame;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use its layout params without
    // attaching; the explicit addView then attaches when attachToParent is true.
    View root = inflater.inflate(R.layout.kakaoi_sdk_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkWebViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run progressBar, then webFrame, then webView; if two are missing, only the earlier
    // one is reported.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webFrame;
      FrameLayout webFrame = ViewBindings.findChildViewById(rootView, id);
      if (webFrame == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise the cast throws ClassCastException, and only
      // after all three lookups have succeeded.
      return new KakaoiSdkWebViewBinding((RelativeLayout) rootView, progressBar, webFrame, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
