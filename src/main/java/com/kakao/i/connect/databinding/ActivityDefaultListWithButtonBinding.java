/*
 * Binds the activity_default_list_with_button layout: a ConstraintLayout root holding a Button and
 * an include of activity_default_list, exposed as a nested ActivityDefaultListBinding. bind
 * resolves the button, then the include, then binds the include through
 * ActivityDefaultListBinding.bind. The included subtree must therefore contain common_appbar and
 * recyclerView under a CoordinatorLayout root.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class ActivityDefaultListWithButtonBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  /**
   * Nested binding whose getRoot is the view found under R.id.include.
   */
  @NonNull
  public final ActivityDefaultListBinding include;

  /**
   * The same object as rootView, so getRoot and this field refer to one view.
   */
  @NonNull
  public final ConstraintLayout linearLayout8;

  private ActivityDefaultListWithButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button, @NonNull ActivityDefaultListBinding include,
      @NonNull ConstraintLayout linearLayout8) {
    this.rootView = rootView;
    this.button = button;
    this.include = include;
    this.linearLayout8 = linearLayout8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefaultListWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefaultListWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_default_list_with_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefaultListWithButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The include's view must be a CoordinatorLayout, because ActivityDefaultListBinding.bind
      // casts it to one; a missing child inside it is reported by that bind, not by this one.
      ActivityDefaultListBinding binding_include = ActivityDefaultListBinding.bind(include);

      // Taken from rootView itself with no lookup, because ViewBindings.findChildViewById searches
      // only below the given view and could not match the root's own id.
      ConstraintLayout linearLayout8 = (ConstraintLayout) rootView;

      return new ActivityDefaultListWithButtonBinding((ConstraintLayout) rootView, button,
          binding_include, linearLayout8);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
