/*
 * Binds layout_melon_login_guide_dialog to a ConstraintLayout root with one Button, one ImageView
 * and two TextViews. inflate always produces a detached root, optionally adds it to the given
 * parent, and then delegates to bind, which looks up the four ids in field order and builds the
 * binding only after every one is found.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for layout_melon_login_guide_dialog.
 */
public final class LayoutMelonLoginGuideDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like the other public fields it is final and set only by bind, so it is never null on a
   * constructed binding.
   */
  @NonNull
  public final Button btAction;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvMelonGuideDesc;

  @NonNull
  public final TextView tvMelonGuideTitle;

  private LayoutMelonLoginGuideDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btAction, @NonNull ImageView ivClose, @NonNull TextView tvMelonGuideDesc, @NonNull TextView tvMelonGuideTitle) {
    this.rootView = rootView;
    this.btAction = btAction;
    this.ivClose = ivClose;
    this.tvMelonGuideDesc = tvMelonGuideDesc;
    this.tvMelonGuideTitle = tvMelonGuideTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMelonLoginGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMelonLoginGuideDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the return value as this layout's root, while passing the parent
    // still lets the root's layout_ attributes become LayoutParams for that parent type.
    View root = inflater.inflate(R.layout.layout_melon_login_guide_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMelonLoginGuideDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btAction;
      // A view with this id of another type fails here with ClassCastException, not with the
      // missing-view message.
      Button btAction = ViewBindings.findChildViewById(rootView, id);
      if (btAction == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // tvMelonGuideDesc is checked before tvMelonGuideTitle, so if both TextViews are absent the
      // exception names tvMelonGuideDesc.
      id = R.id.tvMelonGuideDesc;
      TextView tvMelonGuideDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMelonGuideDesc == null) {
        break missingId;
      }

      id = R.id.tvMelonGuideTitle;
      TextView tvMelonGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMelonGuideTitle == null) {
        break missingId;
      }

      return new LayoutMelonLoginGuideDialogBinding((ConstraintLayout) rootView, btAction, ivClose, tvMelonGuideDesc, tvMelonGuideTitle);
    }
    // Converts the numeric id to a name like package:id/ivClose for the message; the exception
    // type is NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
