/*
 * View binding for the device-add layout. inflate creates the view tree and hands it to bind,
 * which looks up six required child views by id. bind then wraps them with the LinearLayout root
 * in an immutable instance. If any view is missing, bind throws a NullPointerException that names
 * the first missing id.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.connect.R;

/**
 * Every field is final and set once by the private constructor, which only bind calls after all
 * six views are found.
 */
public final class ActivityDeviceAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cantFindDevice;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final TextView message;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView showSerialNo;

  @NonNull
  public final TextView title;

  private ActivityDeviceAddBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cantFindDevice, @NonNull LottieAnimationView loading,
      @NonNull TextView message, @NonNull RecyclerView recyclerView,
      @NonNull TextView showSerialNo, @NonNull TextView title) {
    this.rootView = rootView;
    this.cantFindDevice = cantFindDevice;
    this.loading = loading;
    this.message = message;
    this.recyclerView = recyclerView;
    this.showSerialNo = showSerialNo;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so no parent can supply layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the parent still supplies layout params, then adds the root by
    // hand. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceAddBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of the labeled block with id still holding the missing view's id,
    // reaching the throw below. The lookup order decides which id is reported when several are
    // missing.
    missingId: {
      id = R.id.cantFindDevice;
      TextView cantFindDevice = ViewBindings.findChildViewById(rootView, id);
      if (cantFindDevice == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The field recyclerView is bound to the layout id recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.showSerialNo;
      TextView showSerialNo = ViewBindings.findChildViewById(rootView, id);
      if (showSerialNo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityDeviceAddBinding((LinearLayout) rootView, cantFindDevice, loading,
          message, recyclerView, showSerialNo, title);
    }
    // Turns the numeric id into its resource name so the exception message shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
