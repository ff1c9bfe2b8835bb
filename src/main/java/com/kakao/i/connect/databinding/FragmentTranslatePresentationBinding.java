/*
 * Wraps the translate presentation layout. inflate builds the view tree and hands it to bind,
 * which looks up the clear, TTS-play and copy buttons and the TranslateTextView and stores them in
 * final fields. Callers reach the tree through getRoot and the typed fields, and an instance
 * exists only once every required child was found.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;
import com.kakao.i.connect.main.translate.TranslateTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTranslatePresentationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final ImageButton btnPlayTts;

  @NonNull
  public final ImageButton btnTextCopy;

  @NonNull
  public final TranslateTextView textView;

  /**
   * Private so that bind is the only way in, and every view it receives was already null-checked
   * there.
   */
  private FragmentTranslatePresentationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClear, @NonNull ImageButton btnPlayTts,
      @NonNull ImageButton btnTextCopy, @NonNull TranslateTextView textView) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnPlayTts = btnPlayTts;
    this.btnTextCopy = btnTextCopy;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTranslatePresentationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against any container, so the
    // caller must size the view when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTranslatePresentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand, so the returned root is the
    // inflated layout rather than parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_translate_presentation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTranslatePresentationBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its ID so the exception can name it.
    int id;
    missingId: {
      id = R.id.btnClear;
      ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnPlayTts;
      ImageButton btnPlayTts = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayTts == null) {
        break missingId;
      }

      id = R.id.btnTextCopy;
      ImageButton btnTextCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnTextCopy == null) {
        break missingId;
      }

      id = R.id.textView;
      TranslateTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException.
      return new FragmentTranslatePresentationBinding((ConstraintLayout) rootView, btnClear,
          btnPlayTts, btnTextCopy, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
