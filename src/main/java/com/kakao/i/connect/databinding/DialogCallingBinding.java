/*
 * Binds the dialog_calling layout under a ConstraintLayout root: two CountDownButton views,
 * btnCancelCall and btnPlaceCall, two text views for a contact name and number, and four
 * guidelines. Callers either inflate through inflate or bind an existing root. bind resolves eight
 * ids in a fixed order and constructs the holder only when every one is found; otherwise it throws
 * a NullPointerException with the first missing id's resource name.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;
import com.kakao.i.connect.view.CountDownButton;

public final class DialogCallingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CountDownButton btnCancelCall;

  @NonNull
  public final CountDownButton btnPlaceCall;

  /**
   * Guideline is a ConstraintLayout positioning helper rather than visible content, yet all four
   * are required, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final TextView tvContactName;

  @NonNull
  public final TextView tvContactNumber;

  private DialogCallingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CountDownButton btnCancelCall, @NonNull CountDownButton btnPlaceCall,
      @NonNull Guideline guideline4, @NonNull Guideline guideline5, @NonNull Guideline guideline6,
      @NonNull Guideline guideline7, @NonNull TextView tvContactName,
      @NonNull TextView tvContactNumber) {
    this.rootView = rootView;
    this.btnCancelCall = btnCancelCall;
    this.btnPlaceCall = btnPlaceCall;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.tvContactName = tvContactName;
    this.tvContactNumber = tvContactNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCallingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below so that root is the layout's
    // ConstraintLayout, which bind later casts.
    View root = inflater.inflate(R.layout.dialog_calling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCallingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and a break leaves id on the first missing view, e.g.
    // R.id.guideline6 when both buttons and the first two guidelines were found.
    missingId: {
      id = R.id.btnCancelCall;
      CountDownButton btnCancelCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelCall == null) {
        break missingId;
      }

      id = R.id.btnPlaceCall;
      CountDownButton btnPlaceCall = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaceCall == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.tvContactName;
      TextView tvContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactName == null) {
        break missingId;
      }

      id = R.id.tvContactNumber;
      TextView tvContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvContactNumber == null) {
        break missingId;
      }

      // The cast happens last, so a root of another type that still holds all eight children
      // throws ClassCastException here.
      return new DialogCallingBinding((ConstraintLayout) rootView, btnCancelCall, btnPlaceCall,
          guideline4, guideline5, guideline6, guideline7, tvContactName, tvContactNumber);
    }
    // Converts the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
