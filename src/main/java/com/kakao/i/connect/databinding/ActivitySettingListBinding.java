/*
 * Holds typed references to the views of the activity_setting_list layout: a CoordinatorLayout
 * root, a button, a RecyclerView and the included app bar, which is wrapped in its own
 * CommonAppbarBinding. Both inflate overloads end in bind. bind looks up each required child by id
 * and builds the binding only when every one is found; otherwise it throws NullPointerException
 * naming the first missing id.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for activity_setting_list: the settings list with its app bar and a button under it.
 */
public final class ActivitySettingListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final CommonAppbarBinding commonAppbar;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivitySettingListBinding(@NonNull CoordinatorLayout rootView, @NonNull Button button, @NonNull CommonAppbarBinding commonAppbar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.button = button;
    this.commonAppbar = commonAppbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without attaching the
    // view. The view is added afterwards only when attachToParent is true, and in that case parent
    // must not be null.
    View root = inflater.inflate(R.layout.activity_setting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookups run in the order button, common_appbar, recyclerView, so when several views are
    // missing the error names the earliest one in that order.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.common_appbar;
      View commonAppbar = ViewBindings.findChildViewById(rootView, id);
      if (commonAppbar == null) {
        break missingId;
      }
      // The app bar view is wrapped by CommonAppbarBinding.bind before the recyclerView lookup
      // runs.
      CommonAppbarBinding binding_commonAppbar = CommonAppbarBinding.bind(commonAppbar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new ActivitySettingListBinding((CoordinatorLayout) rootView, button, binding_commonAppbar, recyclerView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
