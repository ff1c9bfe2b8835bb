/*
 * Binds the wakeup guide layout: a ConstraintLayout root with a close button, an image and a
 * message text. inflate creates the view and hands it to bind. bind looks up the three children in
 * order and wraps them with the root. The first missing child stops the lookup and is reported by
 * resource name.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

public final class KakaoiSdkWakeupGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ConstraintLayout kakaoiSdkRelativelayout;

  @NonNull
  public final TextView message;

  private KakaoiSdkWakeupGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton close, @NonNull ImageView img,
      @NonNull ConstraintLayout kakaoiSdkRelativelayout, @NonNull TextView message) {
    this.rootView = rootView;
    this.close = close;
    this.img = img;
    this.kakaoiSdkRelativelayout = kakaoiSdkRelativelayout;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkWakeupGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkWakeupGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater only borrows the parent's layout params; the explicit
    // addView then attaches the view when asked.
    View root = inflater.inflate(R.layout.kakaoi_sdk_wakeup_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkWakeupGuideBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it names exactly the child that was
    // not found and the later lookups are skipped.
    missingId: {
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // kakaoiSdkRelativelayout is the root cast to ConstraintLayout rather than a looked-up
      // child, so it is the same object getRoot returns.
      ConstraintLayout kakaoiSdkRelativelayout = (ConstraintLayout) rootView;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new KakaoiSdkWakeupGuideBinding((ConstraintLayout) rootView, close, img,
          kakaoiSdkRelativelayout, message);
    }
    // getResourceName turns the numeric id into its full resource name for the message; for
    // example, a failed message lookup yields a name ending in id/message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
