/*
 * Binds the name editing screen layout: a text input with its background view, a clear button, a
 * character count label, a chip group of suggestions with its title, and an included app bar.
 * inflate loads the layout and calls bind, which checks each ID in order and throws on the first
 * missing one. The included app bar is not stored as a plain view: once it is found, it is wrapped
 * in its own CommonAppbarBinding, and that nested binding is what the field exposes.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.kakao.i.connect.R;

public final class ActivityEditNameBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final ImageButton clear;

  /**
   * This holds a nested binding, not a view, so callers reach the app bar's children through it.
   */
  public final CommonAppbarBinding commonAppbar;

  public final EditText nameInput;

  /**
   * This is typed as a plain View, so any view class under this ID satisfies bind.
   */
  public final View nameInputBackground;

  public final ChipGroup recommendationChipGroup;

  public final TextView recommendationTitle;

  public final TextView textCount;

  private ActivityEditNameBinding(CoordinatorLayout rootView, ImageButton clear,
      CommonAppbarBinding commonAppbar, EditText nameInput, View nameInputBackground,
      ChipGroup recommendationChipGroup, TextView recommendationTitle, TextView textCount) {
    this.rootView = rootView;
    this.clear = clear;
    this.commonAppbar = commonAppbar;
    this.nameInput = nameInput;
    this.nameInputBackground = nameInputBackground;
    this.recommendationChipGroup = recommendationChipGroup;
    this.recommendationTitle = recommendationTitle;
    this.textCount = textCount;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityEditNameBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityEditNameBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false returns the layout root rather than the parent, which is
    // what bind needs. A true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_edit_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityEditNameBinding bind(View rootView) {
    // id always holds the ID of the most recent lookup, and the code after the block uses it to
    // name the missing view.
    int id;
    missingId: {
      id = R.id.clear;
      ImageButton clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.common_appbar;
      // The included layout is found by its include ID as an untyped View and is only then handed
      // to the nested binding.
      View commonAppbar = ViewBindings.findChildViewById(rootView, id);
      if (commonAppbar == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so the app bar's own binding
      // runs even if a view checked later turns out to be missing.
      CommonAppbarBinding binding_commonAppbar = CommonAppbarBinding.bind(commonAppbar);

      id = R.id.nameInput;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.nameInputBackground;
      View nameInputBackground = ViewBindings.findChildViewById(rootView, id);
      if (nameInputBackground == null) {
        break missingId;
      }

      id = R.id.recommendationChipGroup;
      ChipGroup recommendationChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (recommendationChipGroup == null) {
        break missingId;
      }

      id = R.id.recommendationTitle;
      TextView recommendationTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendationTitle == null) {
        break missingId;
      }

      id = R.id.textCount;
      TextView textCount = ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout here, so bind fails with ClassCastException if given
      // a root of another type.
      return new ActivityEditNameBinding((CoordinatorLayout) rootView, clear, binding_commonAppbar,
          nameInput, nameInputBackground, recommendationChipGroup, recommendationTitle, textCount);
    }
    // getResourceName gives the full resource name for the message, and throws
    // Resources.NotFoundException for an unknown ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
