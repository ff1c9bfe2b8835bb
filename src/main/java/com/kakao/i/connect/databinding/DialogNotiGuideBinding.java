/*
 * Turns the notification guide dialog layout, whose root is a FrameLayout, into an object with
 * typed fields for a close image, a RecyclerView and a title. Both inflate overloads end in bind,
 * which checks each required child by ID and throws on the first one absent. foundDeviceContainer
 * and the private rootView are the same object.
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

public final class DialogNotiGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * Not a child: bind fills this with the root itself.
   */
  @NonNull
  public final FrameLayout foundDeviceContainer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView title;

  private DialogNotiGuideBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull FrameLayout foundDeviceContainer, @NonNull RecyclerView list,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.foundDeviceContainer = foundDeviceContainer;
    this.list = list;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotiGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotiGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's root instead of parent, which bind needs; with
    // attachToParent true the root is added by hand, which fails with a null parent.
    View root = inflater.inflate(R.layout.dialog_noti_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotiGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its ID in id, so a break leaves id naming the view that was not
      // found.
      id = R.id.close;
      ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The root is cast after the close lookup, so a root of another type throws
      // ClassCastException only once that lookup succeeds.
      FrameLayout foundDeviceContainer = (FrameLayout) rootView;

      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so no field is null.
      return new DialogNotiGuideBinding((FrameLayout) rootView, close, foundDeviceContainer, list,
          title);
    }
    // Reached only by a break; the numeric ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
