/*
 * Binds the activity_speaker_connect layout, rooted in a FrameLayout, to typed fields: a
 * RecyclerView, a refresh button, a Lottie animation view, several text views and two panels.
 * inflate creates the root and passes it to bind, which finds ten views under it in a fixed order
 * and builds the binding only when all of them exist. A missing view ends the search and raises a
 * NullPointerException carrying the resource name of that id. Some layout ids use underscores,
 * such as ap_list and mac_address, and map to camel-case fields.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySpeakerConnectBinding implements ViewBinding {
  /**
   * Returned by getRoot; because bind casts it, the root handed to bind must be a FrameLayout.
   */
  private final FrameLayout rootView;

  public final RecyclerView apList;

  public final ImageButton btnRefresh;

  /**
   * Declared and looked up as a TextView, so callers get only TextView methods on it.
   */
  public final TextView btnReportConnection;

  public final LottieAnimationView loading;

  public final TextView macAddress;

  public final TextView macAddressTitle;

  public final TextView message;

  public final ConstraintLayout panelConnecting;

  public final NestedScrollView panelInit;

  public final TextView title;

  private ActivitySpeakerConnectBinding(FrameLayout rootView, RecyclerView apList,
      ImageButton btnRefresh, TextView btnReportConnection, LottieAnimationView loading,
      TextView macAddress, TextView macAddressTitle, TextView message,
      ConstraintLayout panelConnecting, NestedScrollView panelInit, TextView title) {
    this.rootView = rootView;
    this.apList = apList;
    this.btnRefresh = btnRefresh;
    this.btnReportConnection = btnReportConnection;
    this.loading = loading;
    this.macAddress = macAddress;
    this.macAddressTitle = macAddressTitle;
    this.message = message;
    this.panelConnecting = panelConnecting;
    this.panelInit = panelInit;
    this.title = title;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivitySpeakerConnectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the returned view is the layout root, then adds it to parent if
   * attachToParent is true. A null parent in that case throws at addView.
   */
  public static ActivitySpeakerConnectBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_speaker_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from apList to title. If mac_address and panelInit are both missing, the message
   * reports mac_address, since the block is left at the first null.
   */
  public static ActivitySpeakerConnectBinding bind(View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The layout id ap_list feeds the apList field; the resource name in any error message uses
      // the layout spelling.
      id = R.id.ap_list;
      RecyclerView apList = ViewBindings.findChildViewById(rootView, id);
      if (apList == null) break missingId;

      id = R.id.btnRefresh;
      ImageButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) break missingId;

      id = R.id.btnReportConnection;
      TextView btnReportConnection = ViewBindings.findChildViewById(rootView, id);
      if (btnReportConnection == null) break missingId;

      id = R.id.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) break missingId;

      id = R.id.mac_address;
      TextView macAddress = ViewBindings.findChildViewById(rootView, id);
      if (macAddress == null) break missingId;

      id = R.id.mac_address_title;
      TextView macAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (macAddressTitle == null) break missingId;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) break missingId;

      id = R.id.panelConnecting;
      ConstraintLayout panelConnecting = ViewBindings.findChildViewById(rootView, id);
      if (panelConnecting == null) break missingId;

      id = R.id.panelInit;
      NestedScrollView panelInit = ViewBindings.findChildViewById(rootView, id);
      if (panelInit == null) break missingId;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) break missingId;

      // All ten lookups succeeded, so none of the fields passed here is null.
      return new ActivitySpeakerConnectBinding((FrameLayout) rootView, apList, btnRefresh,
          btnReportConnection, loading, macAddress, macAddressTitle, message, panelConnecting,
          panelInit, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
