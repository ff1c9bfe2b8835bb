/*
 * Holds typed references to the arrow button and check box of a list row whose check box sits on
 * the left. Both inflate methods end in bind. bind looks up each required child by id in order. It
 * builds the holder only when all children are found, and otherwise throws with the first missing
 * id. The root and child fields are final and set once.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkListItemCheckboxLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton arrowButton;

  @NonNull
  public final CheckBox checkView;

  private KakaoiSdkListItemCheckboxLeftBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton arrowButton, @NonNull CheckBox checkView) {
    this.rootView = rootView;
    this.arrowButton = arrowButton;
    this.checkView = checkView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkListItemCheckboxLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkListItemCheckboxLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row parent's layout params. addView
    // then attaches it, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.kakaoi_sdk_list_item_checkbox_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkListItemCheckboxLeftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.arrowButton;
      ImageButton arrowButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (arrowButton == null) {
        break missingId;
      }

      id = R.id.checkView;
      CheckBox checkView = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new KakaoiSdkListItemCheckboxLeftBinding((LinearLayout) rootView, arrowButton,
          checkView);
    }
    // id still names the failed lookup. If arrowButton is found and checkView is missing, the
    // message carries the checkView resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
