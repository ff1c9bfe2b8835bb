/*
 * Binds R.layout.activity_privacy_protection, a ConstraintLayout root holding an included app bar,
 * a Button, a CoordinatorLayout container and a RecyclerView. inflate produces the root and calls
 * bind. bind finds four children by id, wraps the app bar's view in CommonAppbarBinding, and fills
 * relativeLayout5 from the root itself rather than by a lookup. A missing child ends binding with
 * a NullPointerException that names its id.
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

public final class ActivityPrivacyProtectionBinding implements ViewBinding {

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
   * Refers to the same object as getRoot, so it needs no lookup and can never be the cause of a
   * missing-view error.
   */
  @NonNull
  public final ConstraintLayout relativeLayout5;

  private ActivityPrivacyProtectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonAppbarBinding appBarLayout, @NonNull Button buttons,
      @NonNull CoordinatorLayout container, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout relativeLayout5) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttons = buttons;
    this.container = container;
    this.recyclerView = recyclerView;
    this.relativeLayout5 = relativeLayout5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyProtectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below so that bind always gets the inflated root. If
    // attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_privacy_protection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyProtectionBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // Fetched as a plain View because the included layout is typed by its own binding class.
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      CommonAppbarBinding binding_appBarLayout = CommonAppbarBinding.bind(appBarLayout);

      id = R.id.buttons;
      Button buttons = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.container;
      CoordinatorLayout container = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup takes place: relativeLayout5 is just rootView cast, so both references point to
      // one view.
      ConstraintLayout relativeLayout5 = (ConstraintLayout) rootView;

      return new ActivityPrivacyProtectionBinding((ConstraintLayout) rootView,
          binding_appBarLayout, buttons, container, recyclerView, relativeLayout5);
    }
    // Converts the stored id to its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
