/*
 * Binds the activity_mini_link_detail layout, whose fields cover an included app bar, a failure
 * panel with image, title and message, and a list. bind resolves the included app bar first,
 * wrapping it in its own CommonAppbarBinding, and then looks up the remaining views by id. Any
 * missing id stops the process with a NullPointerException naming it. inflate only creates the
 * view tree and delegates to bind, so both paths give the same checks.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMiniLinkDetailBinding implements ViewBinding {

  private final CoordinatorLayout rootView;

  /**
   * Child binding for the included app bar; its views are reached through this object rather than
   * as fields here.
   */
  public final CommonAppbarBinding commonAppbar;

  public final ImageView failImg;

  public final TextView failMsg;

  public final TextView failTitle;

  public final ConstraintLayout fetchFailView;

  public final RecyclerView recyclerView;

  private ActivityMiniLinkDetailBinding(CoordinatorLayout rootView,
      CommonAppbarBinding commonAppbar, ImageView failImg, TextView failMsg, TextView failTitle,
      ConstraintLayout fetchFailView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.commonAppbar = commonAppbar;
    this.failImg = failImg;
    this.failMsg = failMsg;
    this.failTitle = failTitle;
    this.fetchFailView = fetchFailView;
    this.recyclerView = recyclerView;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityMiniLinkDetailBinding inflate(LayoutInflater inflater) {
    // Detached inflation with no parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  public static ActivityMiniLinkDetailBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The layout is always inflated detached and then added by hand, so root_ is the layout's root
    // rather than the parent.
    View root_ = inflater.inflate(R.layout.activity_mini_link_detail, root, false);
    if (attachToRoot) {
      root.addView(root_);
    }
    return bind(root_);
  }

  public static ActivityMiniLinkDetailBinding bind(View rootView) {
    int id;
    missingId: {
      // The included layout is found as a plain View under the include's id and then handed to
      // CommonAppbarBinding.bind. A null result breaks out before that call.
      id = R.id.common_appbar;
      View common_appbar = ViewBindings.findChildViewById(rootView, id);
      if (common_appbar == null) {
        break missingId;
      }
      // Runs before the failure-panel lookups, so anything thrown by the nested bind happens ahead
      // of those checks.
      CommonAppbarBinding commonAppbar = CommonAppbarBinding.bind(common_appbar);

      id = R.id.fail_img;
      ImageView failImg = ViewBindings.findChildViewById(rootView, id);
      if (failImg == null) {
        break missingId;
      }

      id = R.id.fail_msg;
      TextView failMsg = ViewBindings.findChildViewById(rootView, id);
      if (failMsg == null) {
        break missingId;
      }

      id = R.id.fail_title;
      TextView failTitle = ViewBindings.findChildViewById(rootView, id);
      if (failTitle == null) {
        break missingId;
      }

      id = R.id.fetchFailView;
      ConstraintLayout fetchFailView = ViewBindings.findChildViewById(rootView, id);
      if (fetchFailView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout.
      return new ActivityMiniLinkDetailBinding((CoordinatorLayout) rootView, commonAppbar, failImg,
          failMsg, failTitle, fetchFailView, recyclerView);
    }
    // Example: a layout with common_appbar but no fail_img leaves id at R.id.fail_img, and the
    // exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
