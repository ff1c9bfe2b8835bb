/*
 * Wraps kids_detail_label without any child lookup: bind casts the given root once and stores that
 * one object as both rootView and label, so there is no missing-id branch.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for kids_detail_label, whose only view is its TextView root.
 */
public final class KidsDetailLabelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same instance as rootView; setting text through either changes one view.
   */
  @NonNull
  public final TextView label;

  private KidsDetailLabelBinding(@NonNull TextView rootView, @NonNull TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KidsDetailLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KidsDetailLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kids_detail_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KidsDetailLabelBinding bind(@NonNull View rootView) {
    // A null root fails with the message "rootView" before the cast; a root that is not a TextView
    // fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView label = (TextView) rootView;

    return new KidsDetailLabelBinding((TextView) rootView, label);
  }
}
