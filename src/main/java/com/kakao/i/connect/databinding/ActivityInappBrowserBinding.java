/*
 * Binds the activity_inapp_browser layout. Its ConstraintLayout root holds top and bottom bars, a
 * divider, five ImageView controls, a title, a Lottie progress view and a CustomWebView. inflate
 * builds the tree without attaching during inflation and then calls bind; it adds the root to the
 * parent first only when attachToParent is true. bind resolves the eleven required children in
 * field order. It returns the holder when all of them exist, and otherwise throws a
 * NullPointerException naming the first ID not found.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.connect.R;
import com.kakao.i.connect.view.CustomWebView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityInappBrowserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout nested in the ConstraintLayout root; it is found by lookup and is a
   * different object from rootView.
   */
  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final View bottomBarDivider;

  /**
   * The five controls are plain ImageViews, not buttons, and this binding attaches no listeners to
   * them.
   */
  @NonNull
  public final ImageView buttonClose;

  @NonNull
  public final ImageView buttonNext;

  @NonNull
  public final ImageView buttonPrev;

  @NonNull
  public final ImageView buttonRefresh;

  @NonNull
  public final ImageView buttonShare;

  @NonNull
  public final LottieAnimationView progressBar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayout topBar;

  /**
   * The layout must declare CustomWebView, or a subclass, for the webView ID, or bind's cast
   * throws ClassCastException.
   */
  @NonNull
  public final CustomWebView webView;

  private ActivityInappBrowserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomBar, @NonNull View bottomBarDivider,
      @NonNull ImageView buttonClose, @NonNull ImageView buttonNext, @NonNull ImageView buttonPrev,
      @NonNull ImageView buttonRefresh, @NonNull ImageView buttonShare,
      @NonNull LottieAnimationView progressBar, @NonNull TextView titleView,
      @NonNull LinearLayout topBar, @NonNull CustomWebView webView) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomBarDivider = bottomBarDivider;
    this.buttonClose = buttonClose;
    this.buttonNext = buttonNext;
    this.buttonPrev = buttonPrev;
    this.buttonRefresh = buttonRefresh;
    this.buttonShare = buttonShare;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.topBar = topBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInappBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInappBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_inapp_browser, parent, false);
    // parent may be null only when attachToParent is false; with true and a null parent, addView
    // throws a NullPointerException after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInappBrowserBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.bottomBar;
      ConstraintLayout bottomBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottomBarDivider;
      // Kept as a plain View with no cast, so any view class declared for bottomBarDivider is
      // accepted.
      View bottomBarDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarDivider == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      ImageView buttonClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      ImageView buttonNext = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonPrev;
      ImageView buttonPrev = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonPrev == null) {
        break missingId;
      }

      id = R.id.buttonRefresh;
      ImageView buttonRefresh = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonRefresh == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      ImageView buttonShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Named progressBar but typed LottieAnimationView; the cast follows the declared class, not
      // the name.
      LottieAnimationView progressBar = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.webView;
      CustomWebView webView = (CustomWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all eleven lookups, so a missing
      // child is reported before a wrong root type would be detected.
      return new ActivityInappBrowserBinding((ConstraintLayout) rootView, bottomBar,
          bottomBarDivider, buttonClose, buttonNext, buttonPrev, buttonRefresh, buttonShare,
          progressBar, titleView, topBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
