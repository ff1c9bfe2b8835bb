/*
 * Wraps only the root view of the debug_panel layout and keeps no child references, so bind checks
 * nothing except that a root was given.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kakao.i.connect.R;

public final class DebugPanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private DebugPanelBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.debug_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugPanelBinding bind(@NonNull View rootView) {
    // This null check is the only validation; with no children to look up, bind cannot throw a
    // missing-id error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DebugPanelBinding(rootView);
  }
}
