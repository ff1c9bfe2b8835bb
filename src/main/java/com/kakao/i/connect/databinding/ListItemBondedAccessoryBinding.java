/*
 * Binds the views of the list_item_bonded_accessory layout to typed fields, so callers reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which hand the new root to bind, or passes an already inflated root to bind directly.
 * bind finds all seven required children by id and stops at the first one that is absent, throwing
 * with its name. A constructed instance therefore holds non-null references to every field.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.connect.R;

public final class ListItemBondedAccessoryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final ImageView arrowView;

  public final ImageView iconView;

  public final TextView messageView;

  public final TextView nameView;

  public final LottieAnimationView progressBar;

  public final TextView stateNameView;

  public final ConstraintLayout stateView;

  private ListItemBondedAccessoryBinding(ConstraintLayout rootView, ImageView arrowView,
      ImageView iconView, TextView messageView, TextView nameView, LottieAnimationView progressBar,
      TextView stateNameView, ConstraintLayout stateView) {
    this.rootView = rootView;
    this.arrowView = arrowView;
    this.iconView = iconView;
    this.messageView = messageView;
    this.nameView = nameView;
    this.progressBar = progressBar;
    this.stateNameView = stateNameView;
    this.stateView = stateView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemBondedAccessoryBinding bind(View rootView) {
    int id;
    // Lookups run in field order inside this labeled block, and each null result breaks out with
    // id still holding the identifier that failed. For example, if messageView is absent,
    // arrowView and iconView are found, id is left at R.id.messageView, and the exception names
    // that resource.
    missingId: {
      id = R.id.arrowView;
      ImageView arrowView = ViewBindings.findChildViewById(rootView, id);
      if (arrowView == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.messageView;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LottieAnimationView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.stateNameView;
      TextView stateNameView = ViewBindings.findChildViewById(rootView, id);
      if (stateNameView == null) {
        break missingId;
      }

      id = R.id.stateView;
      ConstraintLayout stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type raises
      // ClassCastException here rather than the missing-view error below.
      return new ListItemBondedAccessoryBinding((ConstraintLayout) rootView, arrowView, iconView,
          messageView, nameView, progressBar, stateNameView, stateView);
    }
    // Reached only by a break, so id is the failed lookup; the resource name makes the message
    // readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListItemBondedAccessoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemBondedAccessoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false but with a parent still lets the parent supply layout
    // parameters, while attachment is done explicitly below. Passing true with a null parent would
    // fail at addView.
    View root = inflater.inflate(R.layout.list_item_bonded_accessory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
