/*
 * Binds the device name editing layout to typed fields. It holds the same views as the general
 * name editor plus a warning label. inflate loads the layout and calls bind. bind looks up eight
 * IDs in a fixed order, wraps the included app bar in a CommonAppbarBinding, and constructs the
 * binding only once every lookup has succeeded. If a view is missing, the loop over IDs stops at
 * that view and the result is a NullPointerException that carries its resource name.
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

/**
 * The constructor is private, so instances come only from bind, which has null-checked every field
 * first.
 */
public final class ActivityEditNameDeviceBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final ImageButton clear;

  /**
   * This holds the nested binding built from the included app bar, not the included view itself.
   */
  public final CommonAppbarBinding commonAppbar;

  public final EditText nameInput;

  /**
   * This is declared as a plain View, so bind accepts any view class here and only checks that the
   * view is present.
   */
  public final View nameInputBackground;

  public final ChipGroup recommendationChipGroup;

  public final TextView recommendationTitle;

  public final TextView textCount;

  /**
   * textWarning is the last lookup, so it is reported as missing only when all seven earlier IDs
   * were found.
   */
  public final TextView textWarning;

  private ActivityEditNameDeviceBinding(CoordinatorLayout rootView, ImageButton clear,
      CommonAppbarBinding commonAppbar, EditText nameInput, View nameInputBackground,
      ChipGroup recommendationChipGroup, TextView recommendationTitle, TextView textCount,
      TextView textWarning) {
    this.rootView = rootView;
    this.clear = clear;
    this.commonAppbar = commonAppbar;
    this.nameInput = nameInput;
    this.nameInputBackground = nameInputBackground;
    this.recommendationChipGroup = recommendationChipGroup;
    this.recommendationTitle = recommendationTitle;
    this.textCount = textCount;
    this.textWarning = textWarning;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityEditNameDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * This is the general inflation path; the one-argument overload calls it with a null parent and
   * false.
   */
  public static ActivityEditNameDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here and attaching is handled below, so bind receives the layout
    // root. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_edit_name_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityEditNameDeviceBinding bind(View rootView) {
    // id is updated before each lookup, so after a break it names the view that was not found.
    int id;
    // Lookups are checked in this order: clear, common_appbar, nameInput, nameInputBackground,
    // recommendationChipGroup, recommendationTitle, textCount, textWarning. The first missing one
    // ends the block.
    missingId: {
      id = R.id.clear;
      ImageButton clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.common_appbar;
      View commonAppbar = ViewBindings.findChildViewById(rootView, id);
      if (commonAppbar == null) {
        break missingId;
      }
      // The app bar's nested binding is built as soon as its view is found, which is before the
      // later IDs are checked.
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

      id = R.id.textWarning;
      TextView textWarning = ViewBindings.findChildViewById(rootView, id);
      if (textWarning == null) {
        break missingId;
      }

      // Construction happens only after all eight lookups pass, and it casts the root to
      // CoordinatorLayout, which throws if the root is of another type.
      return new ActivityEditNameDeviceBinding((CoordinatorLayout) rootView, clear, binding_commonAppbar,
          nameInput, nameInputBackground, recommendationChipGroup, recommendationTitle, textCount,
          textWarning);
    }
    // The numeric ID is turned into its full resource name for the error text; getResourceName
    // throws instead if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind, so no partly filled binding can reach the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
