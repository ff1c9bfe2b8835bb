/*
 * Binds a list item whose whole layout is a single SwitchCompat, so the root and switchAccount are
 * the same view.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;

public final class KakaoiSdkListItemAccountBinding implements ViewBinding {
  private final SwitchCompat rootView;

  public final SwitchCompat switchAccount;

  private KakaoiSdkListItemAccountBinding(SwitchCompat rootView, SwitchCompat switchAccount) {
    this.rootView = rootView;
    this.switchAccount = switchAccount;
  }

  @Override
  public SwitchCompat getRoot() {
    return rootView;
  }

  public static KakaoiSdkListItemAccountBinding bind(View rootView) {
    // There is no child to find, so a null root is rejected here with an NPE named rootView. A
    // root of another type fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SwitchCompat switchAccount = (SwitchCompat) rootView;

    return new KakaoiSdkListItemAccountBinding((SwitchCompat) rootView, switchAccount);
  }

  public static KakaoiSdkListItemAccountBinding inflate(LayoutInflater inflater) {
    // A null parent means no layout params are generated for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static KakaoiSdkListItemAccountBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kakaoi_sdk_list_item_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
