/*
 * Wraps the button_translate_voice_close layout, whose root is one ImageButton. No lookups by ID
 * are needed, so the binding holds only the root.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;

public final class ButtonTranslateVoiceCloseBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  private ButtonTranslateVoiceCloseBinding(@NonNull ImageButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonTranslateVoiceCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonTranslateVoiceCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens afterwards and throws a
    // NullPointerException if attachToParent is true but parent is null.
    @NonNull
    View root = inflater.inflate(R.layout.button_translate_voice_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonTranslateVoiceCloseBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view of any type other than ImageButton fails here with a ClassCastException.
    return new ButtonTranslateVoiceCloseBinding((ImageButton) rootView);
  }
}
