/*
 * Binds the fragment_dictation layout to typed fields for its ImageButton and two TextViews under
 * a ConstraintLayout root. Both inflate overloads end in bind, which resolves every child id
 * before constructing, so a caller gets either a binding with all fields set or a
 * NullPointerException naming the first missing view.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for fragment_dictation, the dictation page of the main pager.
 */
public final class FragmentDictationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final TextView dictationLabel;

  @NonNull
  public final TextView dictationLabel2;

  private FragmentDictationBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton button, @NonNull TextView dictationLabel, @NonNull TextView dictationLabel2) {
    this.rootView = rootView;
    this.button = button;
    this.dictationLabel = dictationLabel;
    this.dictationLabel2 = dictationLabel2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDictationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDictationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root itself rather than the
    // parent; the parent only supplies LayoutParams, and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_dictation, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDictationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in this fixed order, so if both dictationLabel and dictationLabel2 are
      // absent the exception names dictationLabel.
      id = R.id.button;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.dictationLabel;
      TextView dictationLabel = ViewBindings.findChildViewById(rootView, id);
      if (dictationLabel == null) {
        break missingId;
      }

      id = R.id.dictationLabel2;
      TextView dictationLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (dictationLabel2 == null) {
        break missingId;
      }

      return new FragmentDictationBinding((ConstraintLayout) rootView, button, dictationLabel, dictationLabel2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
