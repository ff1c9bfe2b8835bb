/*
 * Binds the dialog_content_list_full_image_popup layout under a ConstraintLayout root, which is
 * also exposed as flRoot: a close image button, a plain button, an inner full-image container and
 * a NoticeFullImageView. Both inflate paths end in bind. bind resolves four child ids and throws a
 * NullPointerException naming the first one that is missing.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;
import com.kakao.i.connect.view.NoticeFullImageView;

public final class DialogContentListFullImagePopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button button;

  /**
   * Same object as rootView; bind does not look it up but casts the root itself into this field.
   */
  @NonNull
  public final ConstraintLayout flRoot;

  @NonNull
  public final ConstraintLayout fullImageLayout;

  @NonNull
  public final NoticeFullImageView imageView;

  private DialogContentListFullImagePopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull Button button, @NonNull ConstraintLayout flRoot,
      @NonNull ConstraintLayout fullImageLayout, @NonNull NoticeFullImageView imageView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.button = button;
    this.flRoot = flRoot;
    this.fullImageLayout = fullImageLayout;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContentListFullImagePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContentListFullImagePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_content_list_full_image_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContentListFullImagePopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // flRoot needs no lookup, so id is not changed here; because the cast sits between lookups,
      // a root of the wrong type fails with ClassCastException only after btnClose and button were
      // found.
      ConstraintLayout flRoot = (ConstraintLayout) rootView;

      id = R.id.fullImageLayout;
      ConstraintLayout fullImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullImageLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      NoticeFullImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // rootView is cast a second time for the first argument, giving the same object as flRoot.
      return new DialogContentListFullImagePopupBinding((ConstraintLayout) rootView, btnClose,
          button, flRoot, fullImageLayout, imageView);
    }
    // Reached only from a break, with id naming the missing view, e.g. R.id.imageView when the
    // first three lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
