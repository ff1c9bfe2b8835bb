/*
 * Binds a list item whose layout is a lone TextView and exposes that root again as title.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;

public final class KakaoiSdkListItemBasicTextBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView title;

  private KakaoiSdkListItemBasicTextBinding(TextView rootView, TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static KakaoiSdkListItemBasicTextBinding bind(View rootView) {
    // No lookups happen, so the only checks are this explicit null test and the cast to TextView
    // below, which throws ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView title = (TextView) rootView;

    return new KakaoiSdkListItemBasicTextBinding((TextView) rootView, title);
  }

  public static KakaoiSdkListItemBasicTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KakaoiSdkListItemBasicTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching is done by hand so the returned view is
    // the TextView that bind expects.
    View root = inflater.inflate(R.layout.kakaoi_sdk_list_item_basic_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
