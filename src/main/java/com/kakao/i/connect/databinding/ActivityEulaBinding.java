/*
 * Binds the activity_eula layout. Its ConstraintLayout root contains an included app bar, a
 * button, a CoordinatorLayout container and a RecyclerView. bind checks these four children by ID
 * in that order and wraps the app bar in a CommonAppbarBinding. It reuses the root itself as
 * relativeLayout4, so only the four lookups can fail. inflate never attaches during inflation;
 * when attaching is requested, it happens afterwards through addView on the parent.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityEulaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonAppbarBinding appBarLayout;

  @NonNull
  public final Button buttons;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not a child: bind assigns the root view here, so this field and getRoot return the same
   * ConstraintLayout object.
   */
  @NonNull
  public final ConstraintLayout relativeLayout4;

  private ActivityEulaBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonAppbarBinding appBarLayout, @NonNull Button buttons,
      @NonNull CoordinatorLayout container, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout relativeLayout4) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttons = buttons;
    this.container = container;
    this.recyclerView = recyclerView;
    this.relativeLayout4 = relativeLayout4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEulaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's root, not the parent, even when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_eula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEulaBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // Wrapping happens as soon as the app bar is found, before the later lookups; if a later
      // child is missing, this nested binding is dropped and only the exception leaves the method.
      CommonAppbarBinding binding_appBarLayout = CommonAppbarBinding.bind(appBarLayout);

      id = R.id.buttons;
      Button buttons = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.container;
      // The cast requires the container ID to be declared on a CoordinatorLayout nested inside the
      // ConstraintLayout root.
      CoordinatorLayout container = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Needs no lookup or null check because it is the root itself; this cast can fail only in
      // the same way as the root cast in the return.
      ConstraintLayout relativeLayout4 = (ConstraintLayout) rootView;

      return new ActivityEulaBinding((ConstraintLayout) rootView, binding_appBarLayout, buttons,
          container, recyclerView, relativeLayout4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
