/*
 * Turns the dictation bottom-sheet layout, whose root is a ConstraintLayout, into an object with
 * typed fields for a button, a cancel button, a divider, a keyword RecyclerView, a title and a
 * text input field with its layout. Both inflate overloads end in bind, which checks each required
 * child in a fixed order and throws on the first one absent, so a returned binding never holds a
 * null view. The container field and the private rootView are the same object.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogDictationBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageButton cancel;

  /**
   * Not a child: bind fills this with the root itself.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Typed as plain View because bind does not cast it, so any view class under this ID is
   * accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView keywordRv;

  @NonNull
  public final TextView sheetTitle;

  @NonNull
  public final TextInputEditText titleEditText;

  /**
   * The input field and the layout around it are found separately by their own IDs; both must
   * exist.
   */
  @NonNull
  public final TextInputLayout titleInputLayout;

  private DialogDictationBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button, @NonNull ImageButton cancel, @NonNull ConstraintLayout container,
      @NonNull View divider, @NonNull RecyclerView keywordRv, @NonNull TextView sheetTitle,
      @NonNull TextInputEditText titleEditText, @NonNull TextInputLayout titleInputLayout) {
    this.rootView = rootView;
    this.button = button;
    this.cancel = cancel;
    this.container = container;
    this.divider = divider;
    this.keywordRv = keywordRv;
    this.sheetTitle = sheetTitle;
    this.titleEditText = titleEditText;
    this.titleInputLayout = titleInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDictationBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDictationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind gets the layout's root and not parent; with
    // attachToParent true it is added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_dictation_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDictationBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it holds the ID that was not found; only the
    // first missing view is reported.
    missingId: {
      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.cancel;
      ImageButton cancel = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // The root is cast only after the button and cancel lookups, so a root of the wrong type
      // throws ClassCastException once those two succeed.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.divider;
      // No cast here, so a view of any class with this ID satisfies the lookup.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.keywordRv;
      RecyclerView keywordRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (keywordRv == null) {
        break missingId;
      }

      id = R.id.sheetTitle;
      TextView sheetTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sheetTitle == null) {
        break missingId;
      }

      id = R.id.titleEditText;
      // A view found under this ID but of another class throws ClassCastException instead of the
      // missing-view error.
      TextInputEditText titleEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.titleInputLayout;
      TextInputLayout titleInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleInputLayout == null) {
        break missingId;
      }

      return new DialogDictationBottomSheetBinding((ConstraintLayout) rootView, button, cancel,
          container, divider, keywordRv, sheetTitle, titleEditText, titleInputLayout);
    }
    // The numeric ID is turned into its resource name so the message shows which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
