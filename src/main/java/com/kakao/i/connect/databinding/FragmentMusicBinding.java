/*
 * Binds the music layout to typed fields for an image button and two text labels, with a
 * ConstraintLayout root. Both inflate overloads finish in bind, which looks up the three children
 * by id and throws on the first missing one, so a returned instance has all three non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class FragmentMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final TextView musicLabel;

  @NonNull
  public final TextView musicLabel2;

  private FragmentMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton button, @NonNull TextView musicLabel,
      @NonNull TextView musicLabel2) {
    this.rootView = rootView;
    this.button = button;
    this.musicLabel = musicLabel;
    this.musicLabel2 = musicLabel2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicBinding bind(@NonNull View rootView) {
    // On a missing child view the block is left with its id still in "id".
    int id;
    missingId: {
      id = R.id.button;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.musicLabel;
      TextView musicLabel = ViewBindings.findChildViewById(rootView, id);
      if (musicLabel == null) {
        break missingId;
      }

      id = R.id.musicLabel2;
      TextView musicLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (musicLabel2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new FragmentMusicBinding((ConstraintLayout) rootView, button, musicLabel, musicLabel2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when requested; the flag is acted on by addView below, after which
    // bind runs on the same root.
    View root = inflater.inflate(R.layout.fragment_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
