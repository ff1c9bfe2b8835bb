/*
 * Wraps a layout whose root is itself a DatePicker with no child views to look up, so the binding
 * holds only the root.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;

public final class KidBirthdayPickerBinding implements ViewBinding {
  @NonNull
  private final DatePicker rootView;

  private KidBirthdayPickerBinding(@NonNull DatePicker rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DatePicker getRoot() {
    return rootView;
  }

  @NonNull
  public static KidBirthdayPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KidBirthdayPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kid_birthday_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KidBirthdayPickerBinding bind(@NonNull View rootView) {
    // This is the only check: a null root throws NullPointerException with the message rootView.
    // There is no missing-ID path because nothing else is required.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a DatePicker throws ClassCastException here.
    return new KidBirthdayPickerBinding((DatePicker) rootView);
  }
}
