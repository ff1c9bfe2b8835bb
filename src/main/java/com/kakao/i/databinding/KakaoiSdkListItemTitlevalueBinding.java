/*
 * Holds typed references to the image, title and value views of a title-value row rooted at a
 * ConstraintLayout. bind looks up imageView, titleView and valueView in order and throws with the
 * first missing one's resource name. top needs no lookup because it is the root itself. Both
 * inflate overloads inflate the row and return bind's result.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkListItemTitlevalueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleView;

  /**
   * Same object as the root, exposed under the name top.
   */
  @NonNull
  public final ConstraintLayout top;

  @NonNull
  public final TextView valueView;

  private KakaoiSdkListItemTitlevalueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView titleView, @NonNull ConstraintLayout top,
      @NonNull TextView valueView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleView = titleView;
    this.top = top;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkListItemTitlevalueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkListItemTitlevalueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView attaches it afterwards only when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.kakaoi_sdk_list_item_titlevalue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkListItemTitlevalueBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // top is the root cast again, not a child lookup, so id stays R.id.titleView here and top
      // can never be the reported missing view.
      ConstraintLayout top = (ConstraintLayout) rootView;

      id = R.id.valueView;
      TextView valueView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      return new KakaoiSdkListItemTitlevalueBinding((ConstraintLayout) rootView, imageView,
          titleView, top, valueView);
    }
    // For example, with imageView and titleView found but valueView absent, the message names the
    // valueView resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
