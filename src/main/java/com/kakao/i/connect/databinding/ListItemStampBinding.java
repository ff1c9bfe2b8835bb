/*
 * Holds typed references to the views of the list_item_stamp layout: a ConstraintLayout root
 * holding a period label, a progress bar, a progress text, a title and a Chip. A caller gets an
 * instance in one of two ways. inflate builds the view tree from the layout resource and hands it
 * to bind. bind can also be called directly on a tree that already exists, such as one reused by a
 * list adapter. bind resolves every child once, so later access through the public fields needs no
 * further lookups.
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

import com.google.android.material.chip.Chip;
import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemStampBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the same instance that was passed to
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView stampPeriod;

  @NonNull
  public final ProgressBar stampProgressBar;

  @NonNull
  public final TextView stampProgressText;

  @NonNull
  public final TextView stampTitle;

  @NonNull
  public final Chip statusCompleteChip;

  private ListItemStampBinding(@NonNull ConstraintLayout rootView, @NonNull TextView stampPeriod,
      @NonNull ProgressBar stampProgressBar, @NonNull TextView stampProgressText,
      @NonNull TextView stampTitle, @NonNull Chip statusCompleteChip) {
    this.rootView = rootView;
    this.stampPeriod = stampPeriod;
    this.stampProgressBar = stampProgressBar;
    this.stampProgressText = stampProgressText;
    this.stampTitle = stampTitle;
    this.statusCompleteChip = statusCompleteChip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemStampBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Views are checked in this order. The first null result from ViewBindings.a leaves the block, so only
    // that ID is reported even if later views are also missing.
    missingId: {
      id = R.id.stampPeriod;
      TextView stampPeriod = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stampPeriod == null) {
        break missingId;
      }

      id = R.id.stampProgressBar;
      ProgressBar stampProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (stampProgressBar == null) {
        break missingId;
      }

      id = R.id.stampProgressText;
      TextView stampProgressText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stampProgressText == null) {
        break missingId;
      }

      id = R.id.stampTitle;
      TextView stampTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stampTitle == null) {
        break missingId;
      }

      id = R.id.statusCompleteChip;
      Chip statusCompleteChip = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (statusCompleteChip == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a ConstraintLayout
      // raises ClassCastException here rather than the missing-view error.
      return new ListItemStampBinding((ConstraintLayout) rootView, stampPeriod, stampProgressBar,
          stampProgressText, stampTitle, statusCompleteChip);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the view in the layout. For example, it ends in id/stampTitle when the title lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListItemStampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemStampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets the parent supply layout params, but returns the inflated
    // root rather than the parent, which is what bind needs. Attaching is then done by hand, and a
    // null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.list_item_stamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
