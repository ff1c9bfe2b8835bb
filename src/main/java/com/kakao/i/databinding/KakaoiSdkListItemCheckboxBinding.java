/*
 * Binds a checkbox-style list item: a LinearLayout root with an ImageView and a TextView found by
 * id. inflate builds the tree and calls bind, which returns a binding only when both children
 * exist and otherwise throws an NPE naming the missing id.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkListItemCheckboxBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * The check mark is an ImageView, not a CheckBox, so this binding holds no checked state of its
   * own.
   */
  public final ImageView checkView;

  public final TextView titleView;

  private KakaoiSdkListItemCheckboxBinding(LinearLayout rootView,
      ImageView checkView, TextView titleView) {
    this.rootView = rootView;
    this.checkView = checkView;
    this.titleView = titleView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static KakaoiSdkListItemCheckboxBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KakaoiSdkListItemCheckboxBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kakaoi_sdk_list_item_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static KakaoiSdkListItemCheckboxBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    // checkView is looked up first, so if both children are missing the error names checkView.
    missingId: {
      id = R.id.checkView;
      ImageView checkView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast only after both lookups, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view NPE.
      return new KakaoiSdkListItemCheckboxBinding((LinearLayout) rootView, checkView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
