/*
 * Turns the found-device dialog layout, whose root is a NestedScrollView, into an object with
 * typed fields for two buttons, a close image, an image view and two text views. Both inflate
 * overloads end in bind, which looks up the required children in a fixed order and throws on the
 * first one absent, so a returned binding never holds a null view. The root is exposed both
 * through getRoot and as foundDeviceContainer.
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
import androidx.core.widget.NestedScrollView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogDeviceFoundBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as foundDeviceContainer.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button add;

  @NonNull
  public final ImageView close;

  @NonNull
  public final Button fix;

  /**
   * Not a child: bind fills this with the root itself.
   */
  @NonNull
  public final NestedScrollView foundDeviceContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView titleView;

  private DialogDeviceFoundBinding(@NonNull NestedScrollView rootView, @NonNull Button add,
      @NonNull ImageView close, @NonNull Button fix, @NonNull NestedScrollView foundDeviceContainer,
      @NonNull ImageView imageView, @NonNull TextView message, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.add = add;
    this.close = close;
    this.fix = fix;
    this.foundDeviceContainer = foundDeviceContainer;
    this.imageView = imageView;
    this.message = message;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's root rather than parent, which is what bind must receive;
    // attaching is done by hand afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_device_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceFoundBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error code after it; id
    // always holds the ID of the lookup that failed.
    missingId: {
      id = R.id.add;
      Button add = (Button) ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.fix;
      Button fix = (Button) ViewBindings.findChildViewById(rootView, id);
      if (fix == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so with a wrong root type the add, close and fix
      // lookups still run before a ClassCastException is thrown.
      NestedScrollView foundDeviceContainer = (NestedScrollView) rootView;

      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.titleView;
      // Every cast assumes the layout's view type; a view of another class under the same ID
      // throws ClassCastException, not the missing-view exception.
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new DialogDeviceFoundBinding((NestedScrollView) rootView, add, close, fix,
          foundDeviceContainer, imageView, message, titleView);
    }
    // The numeric ID is turned into its resource name so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
