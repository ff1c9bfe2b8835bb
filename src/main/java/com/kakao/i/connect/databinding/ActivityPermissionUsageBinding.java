/*
 * Binds the activity_permission_usage layout, whose fields cover an included app bar, a button, a
 * CoordinatorLayout container and a list. inflate creates the tree and calls bind. bind finds each
 * child by id, wraps the app bar in CommonAppbarBinding, and throws a NullPointerException naming
 * the first missing id. relativeLayout6 is the root itself, so bind takes it from the view passed
 * in instead of searching for it.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPermissionUsageBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final CommonAppbarBinding appBarLayout;

  public final Button buttons;

  public final CoordinatorLayout container;

  public final RecyclerView recyclerView;

  /**
   * Refers to the same object as rootView, which is the layout's root.
   */
  public final ConstraintLayout relativeLayout6;

  private ActivityPermissionUsageBinding(ConstraintLayout rootView,
      CommonAppbarBinding appBarLayout, Button buttons, CoordinatorLayout container,
      RecyclerView recyclerView, ConstraintLayout relativeLayout6) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttons = buttons;
    this.container = container;
    this.recyclerView = recyclerView;
    this.relativeLayout6 = relativeLayout6;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityPermissionUsageBinding inflate(LayoutInflater inflater) {
    // With a null parent, the layout is inflated without container layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  public static ActivityPermissionUsageBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Detached inflation followed by addView means root_ is the layout's root for either value of
    // attachToRoot.
    View root_ = inflater.inflate(R.layout.activity_permission_usage, root, false);
    if (attachToRoot) {
      root.addView(root_);
    }
    return bind(root_);
  }

  public static ActivityPermissionUsageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // The include is located as a plain View, and its binding is built immediately after the
      // null check.
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      CommonAppbarBinding binding_appBarLayout = CommonAppbarBinding.bind(appBarLayout);

      id = R.id.buttons;
      Button buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.container;
      CoordinatorLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Not looked up by id, since the lookups search beneath the root; the root itself is simply
      // cast.
      ConstraintLayout relativeLayout6 = (ConstraintLayout) rootView;

      return new ActivityPermissionUsageBinding((ConstraintLayout) rootView, binding_appBarLayout,
          buttons, container, recyclerView, relativeLayout6);
    }
    // The error path reports the id of the first view not found, for example container when only
    // appBarLayout and buttons exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
