/*
 * Binds the activity_hexa_error_report layout. Its ConstraintLayout root holds a send button,
 * several text views, a NestedScrollView, a FrameLayout container, a device RecyclerView and a
 * Lottie loading animation. inflate loads the layout without attaching during inflation, adds it
 * to the parent only on request, and passes the root to bind. bind fetches the ten required
 * children in field order and stops at the first absent one, throwing a NullPointerException with
 * its resource name. Otherwise it returns a holder whose final fields keep those views.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityHexaErrorReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSendLog;

  @NonNull
  public final TextView cantFindDevice;

  @NonNull
  public final NestedScrollView contents;

  @NonNull
  public final TextView description;

  /**
   * Field names use camel case even where the layout ID uses underscores: device_container becomes
   * deviceContainer and empty_view becomes emptyView. Search the layout by the ID used in bind,
   * not by the field name.
   */
  @NonNull
  public final FrameLayout deviceContainer;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final TextView emptyView;

  /**
   * Typed as LottieAnimationView, so the layout must declare that class, or a subclass, for the
   * loading ID, or bind fails on its cast.
   */
  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final TextView showSerialNo;

  @NonNull
  public final TextView title;

  private ActivityHexaErrorReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSendLog, @NonNull TextView cantFindDevice,
      @NonNull NestedScrollView contents, @NonNull TextView description,
      @NonNull FrameLayout deviceContainer, @NonNull RecyclerView deviceList,
      @NonNull TextView emptyView, @NonNull LottieAnimationView loading,
      @NonNull TextView showSerialNo, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnSendLog = btnSendLog;
    this.cantFindDevice = cantFindDevice;
    this.contents = contents;
    this.description = description;
    this.deviceContainer = deviceContainer;
    this.deviceList = deviceList;
    this.emptyView = emptyView;
    this.loading = loading;
    this.showSerialNo = showSerialNo;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHexaErrorReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent, so no layout params are
    // generated for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHexaErrorReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hexa_error_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHexaErrorReportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Lookups run in field order. For example, if both loading and title were absent, only loading
    // is reported, because the break at its check skips title's lookup.
    missingId: {
      id = R.id.btnSendLog;
      Button btnSendLog = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSendLog == null) {
        break missingId;
      }

      id = R.id.cantFindDevice;
      TextView cantFindDevice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cantFindDevice == null) {
        break missingId;
      }

      id = R.id.contents;
      NestedScrollView contents = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (contents == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.device_container;
      FrameLayout deviceContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (deviceContainer == null) {
        break missingId;
      }

      id = R.id.device_list;
      RecyclerView deviceList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.showSerialNo;
      TextView showSerialNo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (showSerialNo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null, so every @NonNull field receives a
      // real view.
      return new ActivityHexaErrorReportBinding((ConstraintLayout) rootView, btnSendLog,
          cantFindDevice, contents, description, deviceContainer, deviceList, emptyView, loading,
          showSerialNo, title);
    }
    // id holds whichever R.id constant was assigned last before the break, so the reported name
    // matches the failing lookup rather than the last ID in the list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
