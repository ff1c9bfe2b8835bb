/*
 * Holds typed references to the views of the list_item_my_device layout, so callers reach them
 * without repeated lookups. The inflate overloads build that layout, optionally attach it to a
 * parent, and hand the root to bind. bind finds each required child by id and wraps the controls
 * child in its own nested binding before building the instance. A missing child ends in a
 * NullPointerException naming its resource id. The ConstraintLayout root is also exposed as
 * deviceContainer.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemMyDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built from the child with id controls, so its inner views are reached through
   * this field rather than looked up again.
   */
  @NonNull
  public final ListItemDeviceControlBinding controls;

  @NonNull
  public final TextView defaultDevice;

  /**
   * Same object as the root view, exposed a second time under this name; no separate lookup backs
   * it.
   */
  @NonNull
  public final ConstraintLayout deviceContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView ivDisturb;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView offline;

  @NonNull
  public final LinearLayout title;

  private ListItemMyDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListItemDeviceControlBinding controls, @NonNull TextView defaultDevice,
      @NonNull ConstraintLayout deviceContainer, @NonNull ImageView image,
      @NonNull ImageView imageView4, @NonNull ImageView ivDisturb, @NonNull TextView name,
      @NonNull TextView offline, @NonNull LinearLayout title) {
    this.rootView = rootView;
    this.controls = controls;
    this.defaultDevice = defaultDevice;
    this.deviceContainer = deviceContainer;
    this.image = image;
    this.imageView4 = imageView4;
    this.ivDisturb = ivDisturb;
    this.name = name;
    this.offline = offline;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent's layout params shape the root; attaching
    // is done by hand below. With attachToParent true, a null parent reaches addView and throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.list_item_my_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMyDeviceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup first stores its id in id, so a break leaves the id of the view not found. For
    // example, a missing image leaves id equal to R.id.image, and the message names that resource.
    missingId: {
      id = R.id.controls;
      View controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }
      // The nested bind call sees the controls view only after its null check has passed.
      ListItemDeviceControlBinding binding_controls = ListItemDeviceControlBinding.bind(controls);

      id = R.id.defaultDevice;
      TextView defaultDevice = ViewBindings.findChildViewById(rootView, id);
      if (defaultDevice == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException even when every later view is present.
      ConstraintLayout deviceContainer = (ConstraintLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.ivDisturb;
      ImageView ivDisturb = ViewBindings.findChildViewById(rootView, id);
      if (ivDisturb == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.offline;
      TextView offline = ViewBindings.findChildViewById(rootView, id);
      if (offline == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListItemMyDeviceBinding((ConstraintLayout) rootView, binding_controls,
          defaultDevice, deviceContainer, image, imageView4, ivDisturb, name, offline, title);
    }
    // Reached only through a break; getResourceName turns the stored integer id into its
    // package:type/name form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
