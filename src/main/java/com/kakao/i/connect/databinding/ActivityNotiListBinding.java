/*
 * Binds the activity_noti_list layout: an empty-state layout, an included notification app bar
 * wrapped as CommonAppbarNotiBinding, a list inside a SwipeRefreshLayout, and a settings text
 * view. inflate creates the tree and calls bind. bind resolves each required id in order and nests
 * the app bar's binding. The first id it cannot find ends the process with a NullPointerException
 * naming it.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityNotiListBinding implements ViewBinding {

  private final CoordinatorLayout rootView;

  public final LinearLayout emptyLayout;

  /**
   * Child binding for the included app bar; the include itself is not kept as a field.
   */
  public final CommonAppbarNotiBinding notiAppbar;

  public final RecyclerView recyclerView;

  public final TextView setting;

  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityNotiListBinding(CoordinatorLayout rootView, LinearLayout emptyLayout,
      CommonAppbarNotiBinding notiAppbar, RecyclerView recyclerView, TextView setting,
      SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.notiAppbar = notiAppbar;
    this.recyclerView = recyclerView;
    this.setting = setting;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityNotiListBinding inflate(LayoutInflater inflater) {
    // No parent and no attachment, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  public static ActivityNotiListBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The view is added manually after a detached inflate, so root_ stays the layout's root rather
    // than the parent.
    View root_ = inflater.inflate(R.layout.activity_noti_list, root, false);
    if (attachToRoot) {
      root.addView(root_);
    }
    return bind(root_);
  }

  public static ActivityNotiListBinding bind(View rootView) {
    int id;
    // Because id is set before each search, the error code after the block always reports the
    // first id that failed.
    missingId: {
      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      // Found as an untyped View and then passed to CommonAppbarNotiBinding.bind, which builds its
      // own fields from it.
      id = R.id.noti_appbar;
      View noti_appbar = ViewBindings.findChildViewById(rootView, id);
      if (noti_appbar == null) {
        break missingId;
      }
      CommonAppbarNotiBinding notiAppbar = CommonAppbarNotiBinding.bind(noti_appbar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.setting;
      TextView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or the cast throws ClassCastException.
      return new ActivityNotiListBinding((CoordinatorLayout) rootView, emptyLayout, notiAppbar,
          recyclerView, setting, swipeRefreshLayout);
    }
    // Example: if swipeRefreshLayout is missing but the four earlier ids are found, id holds
    // R.id.swipeRefreshLayout and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
