/*
 * Binds a toolbar layout whose root is itself the Toolbar and exposes it together with a close
 * ImageButton. The inflate overloads delegate to bind, which resolves the button by id and throws
 * a NullPointerException naming the id if it is absent.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

public final class KakaoiSdkToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final Toolbar kakaoiSdkToolbar;

  private KakaoiSdkToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageButton buttonClose,
      @NonNull Toolbar kakaoiSdkToolbar) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.kakaoiSdkToolbar = kakaoiSdkToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can use its layout params; attaching happens
    // separately, so a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.kakaoi_sdk_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonClose;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      // The toolbar field is not looked up; it is the root cast to Toolbar, so kakaoiSdkToolbar
      // and getRoot return the same object.
      Toolbar kakaoiSdkToolbar = (Toolbar) rootView;

      return new KakaoiSdkToolbarBinding((Toolbar) rootView, buttonClose, kakaoiSdkToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
