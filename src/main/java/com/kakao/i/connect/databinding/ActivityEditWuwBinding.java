/*
 * Binds the activity_edit_wuw layout to typed view references. inflate loads the layout without
 * attaching it during inflation, then hands the root to bind. bind looks up eleven required
 * children by ID in a fixed order and wraps the included app bar in its own CommonAppbarBinding.
 * It then builds the holder through the private constructor. If a child is absent, bind stops at
 * the first gap and throws a NullPointerException naming that ID's resource.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.chip.ChipGroup;
import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All fields are final and set once in the constructor, so a binding keeps pointing at the view
 * tree it was built from; a new tree needs a new call to bind or inflate.
 */
public final class ActivityEditWuwBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final ImageButton clearInput;

  /**
   * Holds a nested binding for the included app bar rather than its raw View, so the app bar's
   * children are reached through this object's own fields.
   */
  @NonNull
  public final CommonAppbarBinding commonAppbar;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final View nameInputBackground;

  @NonNull
  public final ChipGroup suggestChipGroup;

  @NonNull
  public final TextView suggestGuide;

  @NonNull
  public final TextView suggestTitle;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvWuwGuide;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before this runs.
   */
  private ActivityEditWuwBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnClear,
      @NonNull ImageButton clearInput, @NonNull CommonAppbarBinding commonAppbar,
      @NonNull EditText nameInput, @NonNull View nameInputBackground,
      @NonNull ChipGroup suggestChipGroup, @NonNull TextView suggestGuide,
      @NonNull TextView suggestTitle, @NonNull TextView textCount, @NonNull TextView tvError,
      @NonNull TextView tvWuwGuide) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.clearInput = clearInput;
    this.commonAppbar = commonAppbar;
    this.nameInput = nameInput;
    this.nameInputBackground = nameInputBackground;
    this.suggestChipGroup = suggestChipGroup;
    this.suggestGuide = suggestGuide;
    this.suggestTitle = suggestTitle;
    this.textCount = textCount;
    this.tvError = tvError;
    this.tvWuwGuide = tvWuwGuide;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params generated from a container; use the
   * three-argument form when the parent's params matter.
   */
  @NonNull
  public static ActivityEditWuwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditWuwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, even when attachToParent is true. The
    // parent is used only to generate layout params, so inflate returns the layout's own root
    // rather than the parent; attaching is left to addView.
    View root = inflater.inflate(R.layout.activity_edit_wuw, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditWuwBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // break missingId leaves this labelled block with id still holding the ID just checked, which
    // tells the code after the block which view was missing; reaching the return means every
    // lookup succeeded.
    missingId: {
      id = R.id.btnClear;
      // The cast assumes the layout declares this ID on a Button; a view of an unrelated class
      // with the same ID fails here with ClassCastException instead of the missing-view error.
      Button btnClear = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.clearInput;
      ImageButton clearInput = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (clearInput == null) {
        break missingId;
      }

      id = R.id.common_appbar;
      View commonAppbar = ViewBindings.findChildViewById(rootView, id);
      if (commonAppbar == null) {
        break missingId;
      }
      // Runs only after the null check, so CommonAppbarBinding.bind never receives null; any
      // exception it throws passes straight out of this bind.
      CommonAppbarBinding binding_commonAppbar = CommonAppbarBinding.bind(commonAppbar);

      id = R.id.nameInput;
      EditText nameInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.nameInputBackground;
      View nameInputBackground = ViewBindings.findChildViewById(rootView, id);
      if (nameInputBackground == null) {
        break missingId;
      }

      id = R.id.suggestChipGroup;
      ChipGroup suggestChipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
      if (suggestChipGroup == null) {
        break missingId;
      }

      id = R.id.suggestGuide;
      TextView suggestGuide = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (suggestGuide == null) {
        break missingId;
      }

      id = R.id.suggestTitle;
      TextView suggestTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (suggestTitle == null) {
        break missingId;
      }

      id = R.id.textCount;
      TextView textCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvWuwGuide;
      TextView tvWuwGuide = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWuwGuide == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only here, after all lookups, so a missing child is
      // reported before a wrong root type would be detected.
      return new ActivityEditWuwBinding((CoordinatorLayout) rootView, btnClear, clearInput,
          binding_commonAppbar, nameInput, nameInputBackground, suggestChipGroup, suggestGuide,
          suggestTitle, textCount, tvError, tvWuwGuide);
    }
    // getResourceName turns the numeric ID into its package:type/name form; for example, an absent
    // text counter yields a message ending in id/textCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
