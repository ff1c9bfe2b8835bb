/*
 * Binds the button_count layout. inflate builds the tree and hands its root to bind. bind treats
 * the root ConstraintLayout as the container and resolves a progress bar and two text views by ID.
 * It throws a NullPointerException that names the first missing one.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonCountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed under its own name.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ProgressBar countDownProgress;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  private ButtonCountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ProgressBar countDownProgress,
      @NonNull TextView tvCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.countDownProgress = countDownProgress;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attachToParent true with a null parent
    // throws a NullPointerException at addView.
    @NonNull
    View root = inflater.inflate(R.layout.button_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonCountBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      // The cast happens before the first lookup, so a root that is not a ConstraintLayout fails
      // with a ClassCastException before any ID is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // If countDownProgress is found but tvCount is missing, id holds R.id.tvCount when the block
      // exits, and that name appears in the message.
      id = R.id.countDownProgress;
      ProgressBar countDownProgress = ViewBindings.findChildViewById(rootView, id);
      if (countDownProgress == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ButtonCountBinding((ConstraintLayout) rootView, container, countDownProgress,
          tvCount, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
