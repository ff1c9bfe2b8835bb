/*
 * Holds typed references to the views of the activity_lab_list layout. inflate builds the view
 * tree without attaching it, adds it to the parent if asked, and passes it to bind. bind looks up
 * each child by id and returns the binding, or throws if any child is absent.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLabListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CommonAppbarBinding commonAppbar;

  @NonNull
  public final ImageView imgCon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvEmptyMessage;

  @NonNull
  public final ConstraintLayout viewEmpty;

  private ActivityLabListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CommonAppbarBinding commonAppbar, @NonNull ImageView imgCon,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvEmptyMessage,
      @NonNull ConstraintLayout viewEmpty) {
    this.rootView = rootView;
    this.commonAppbar = commonAppbar;
    this.imgCon = imgCon;
    this.recyclerView = recyclerView;
    this.tvEmptyMessage = tvEmptyMessage;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLabListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no parent layout parameters are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLabListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and then adds the view by hand. Calling with attachToParent true
    // and a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_lab_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLabListBinding bind(@NonNull View rootView) {
    // Every child view is required; the id of the first missing one is reported.
    int id;
    // A missing view breaks out of this labeled block with id still holding that view's id, which
    // skips the return.
    missingId: {
      id = R.id.common_appbar;
      View commonAppbar = ViewBindings.findChildViewById(rootView, id);
      if (commonAppbar != null) {
        // The app bar's nested binding is built before the remaining children are checked, so a
        // later missing view throws only after this bind has run.
        CommonAppbarBinding binding_commonAppbar = CommonAppbarBinding.bind(commonAppbar);
        id = R.id.imgCon;
        ImageView imgCon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imgCon == null) {
          break missingId;
        }

        id = R.id.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
          break missingId;
        }

        id = R.id.tvEmptyMessage;
        TextView tvEmptyMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvEmptyMessage == null) {
          break missingId;
        }

        id = R.id.viewEmpty;
        ConstraintLayout viewEmpty = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (viewEmpty == null) {
          break missingId;
        }

        // The cast assumes the root is a CoordinatorLayout; any other root type throws
        // ClassCastException here.
        return new ActivityLabListBinding((CoordinatorLayout) rootView, binding_commonAppbar, imgCon,
            recyclerView, tvEmptyMessage, viewEmpty);
      }
    }
    // Turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
