/*
 * Binds the list_item_saythis_button layout: a LinearLayout root with one required Material Chip
 * child, found once in bind and kept in chip; both inflate overloads end in bind.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.chip.Chip;
import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemSaythisButtonBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Chip chip;

  private ListItemSaythisButtonBinding(LinearLayout rootView, Chip chip) {
    this.rootView = rootView;
    this.chip = chip;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListItemSaythisButtonBinding bind(View rootView) {
    int id;
    missingId: {
      // Only one lookup, so when it fails the exception always names R.id.chip.
      id = R.id.chip;
      Chip chip = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      return new ListItemSaythisButtonBinding((LinearLayout) rootView, chip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListItemSaythisButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it is used for addView; the
   * one-argument overload passes a null parent with attach false, so no add happens.
   */
  public static ListItemSaythisButtonBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_saythis_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
