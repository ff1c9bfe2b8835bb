/*
 * Turns the guide dialog layout, whose root is a FrameLayout, into an object with typed fields for
 * a close image, a RecyclerView and a text view. Every path into the class goes through bind,
 * which checks each required child in turn and throws on the first one it cannot find. flRoot and
 * the private rootView are the same object.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogCustomWuwGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvGuide;

  @NonNull
  public final TextView tvGuide1;

  private DialogCustomWuwGuideBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flRoot,
      @NonNull ImageView ivClose, @NonNull RecyclerView rvGuide, @NonNull TextView tvGuide1) {
    this.rootView = rootView;
    this.flRoot = flRoot;
    this.ivClose = ivClose;
    this.rvGuide = rvGuide;
    this.tvGuide1 = tvGuide1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomWuwGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomWuwGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind receives its root and not parent; with
    // attachToParent true the root is added afterwards, which fails if parent is null.
    View root = inflater.inflate(R.layout.dialog_custom_wuw_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomWuwGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type fails here, before any
      // child is checked.
      FrameLayout flRoot = (FrameLayout) rootView;

      // Each lookup first stores its ID in id, so a break leaves id naming the missing view.
      id = R.id.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rvGuide;
      // The cast assumes the view found under this ID is a RecyclerView; a view of another class
      // throws ClassCastException instead of the missing-view exception.
      RecyclerView rvGuide = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvGuide == null) {
        break missingId;
      }

      id = R.id.tvGuide1;
      TextView tvGuide1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGuide1 == null) {
        break missingId;
      }

      return new DialogCustomWuwGuideBinding((FrameLayout) rootView, flRoot, ivClose, rvGuide,
          tvGuide1);
    }
    // Reached only by a break; only the first missing ID is named, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
