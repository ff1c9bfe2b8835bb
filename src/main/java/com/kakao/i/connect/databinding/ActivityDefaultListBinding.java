/*
 * Binds the activity_default_list layout: a CoordinatorLayout root holding an included app bar and
 * a RecyclerView. The app bar is exposed not as a View but as a nested CommonAppbarBinding built
 * from the include's root, so callers reach its inner views through commonAppbar. bind checks both
 * children by id and fails with the first missing id's resource name.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class ActivityDefaultListBinding implements ViewBinding {

  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nested binding built by CommonAppbarBinding.bind from the view found under R.id.common_appbar.
   */
  @NonNull
  public final CommonAppbarBinding commonAppbar;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityDefaultListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CommonAppbarBinding commonAppbar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.commonAppbar = commonAppbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefaultListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefaultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_default_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefaultListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.common_appbar;
      // Fetched as a plain View because only its presence is checked here;
      // CommonAppbarBinding.bind then works on that view's subtree.
      View commonAppbar = ViewBindings.findChildViewById(rootView, id);
      if (commonAppbar == null) {
        break missingId;
      }
      // Runs before recyclerView is looked up, so anything CommonAppbarBinding.bind throws
      // surfaces ahead of a missing recyclerView.
      CommonAppbarBinding binding_commonAppbar = CommonAppbarBinding.bind(commonAppbar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityDefaultListBinding((CoordinatorLayout) rootView, binding_commonAppbar,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
