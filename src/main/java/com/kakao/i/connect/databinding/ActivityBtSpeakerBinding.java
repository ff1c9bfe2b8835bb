/*
 * Holds typed references to the views of the activity_bt_speaker layout under a LinearLayout root:
 * two RecyclerViews, a Lottie animation view, an ImageButton and a TextView. Callers either
 * inflate through one of the two overloads or bind an already inflated view. Both paths end in
 * bind, which checks the five children in a fixed order and throws, before any object exists, if
 * one is absent.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.connect.R;

public final class ActivityBtSpeakerBinding implements ViewBinding {

  /**
   * Returned by getRoot; it is the view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The two RecyclerViews are separate fields found by their own ids, so swapping their ids in the
   * layout would swap them here without any error.
   */
  @NonNull
  public final RecyclerView availableDevices;

  @NonNull
  public final LottieAnimationView discoveryProgress;

  @NonNull
  public final ImageButton discoveryRestart;

  @NonNull
  public final RecyclerView myDevices;

  @NonNull
  public final TextView myDevicesTitle;

  /**
   * Private; only bind calls it, with every view already found.
   */
  private ActivityBtSpeakerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView availableDevices, @NonNull LottieAnimationView discoveryProgress,
      @NonNull ImageButton discoveryRestart, @NonNull RecyclerView myDevices,
      @NonNull TextView myDevicesTitle) {
    this.rootView = rootView;
    this.availableDevices = availableDevices;
    this.discoveryProgress = discoveryProgress;
    this.discoveryRestart = discoveryRestart;
    this.myDevices = myDevices;
    this.myDevicesTitle = myDevicesTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBtSpeakerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is neither attached nor given parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBtSpeakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by addView so that the inflated root,
    // not the parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_bt_speaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBtSpeakerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.availableDevices;
      RecyclerView availableDevices = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (availableDevices == null) {
        break missingId;
      }

      id = R.id.discoveryProgress;
      LottieAnimationView discoveryProgress = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (discoveryProgress == null) {
        break missingId;
      }

      id = R.id.discoveryRestart;
      ImageButton discoveryRestart = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (discoveryRestart == null) {
        break missingId;
      }

      id = R.id.myDevices;
      RecyclerView myDevices = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (myDevices == null) {
        break missingId;
      }

      id = R.id.myDevicesTitle;
      TextView myDevicesTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (myDevicesTitle == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; otherwise this throws
      // ClassCastException rather than the NullPointerException below.
      return new ActivityBtSpeakerBinding((LinearLayout) rootView, availableDevices,
          discoveryProgress, discoveryRestart, myDevices, myDevicesTitle);
    }
    // Example: if discoveryRestart is missing, id still holds R.id.discoveryRestart, and its
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
