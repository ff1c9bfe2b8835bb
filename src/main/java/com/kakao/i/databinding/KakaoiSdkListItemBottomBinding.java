/*
 * Binds the bottom list item, a ConstraintLayout holding a logo ImageView, seven TextViews, a copy
 * Button, two Barrier helpers and a plain dummy View. inflate builds the tree and delegates to
 * bind. bind resolves twelve descendants by id in order and takes the container from the root
 * itself. A missing id ends binding with an NPE naming it, so every field of a returned instance
 * is non-null.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkListItemBottomBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Barrier barrier;

  public final Barrier barrier2;

  /**
   * Same object as rootView, kept as a separate field.
   */
  public final ConstraintLayout bottomContainer;

  public final Button buttonCopyId;

  public final View dummyView;

  public final TextView kakaoiSdkTextview;

  public final TextView kakaoiSdkTextview2;

  public final TextView kakaoiSdkTextviewAccount;

  public final ImageView logo;

  public final TextView textAccount;

  public final TextView textAccountEmail;

  public final TextView textAppUserId;

  public final TextView textVersion;

  /**
   * Seven parameters are TextView, so the compiler cannot catch two of them being swapped; this
   * order must match the call at the end of bind.
   */
  private KakaoiSdkListItemBottomBinding(ConstraintLayout rootView,
      Barrier barrier, Barrier barrier2,
      ConstraintLayout bottomContainer, Button buttonCopyId,
      View dummyView, TextView kakaoiSdkTextview,
      TextView kakaoiSdkTextview2, TextView kakaoiSdkTextviewAccount,
      ImageView logo, TextView textAccount, TextView textAccountEmail,
      TextView textAppUserId, TextView textVersion) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrier2 = barrier2;
    this.bottomContainer = bottomContainer;
    this.buttonCopyId = buttonCopyId;
    this.dummyView = dummyView;
    this.kakaoiSdkTextview = kakaoiSdkTextview;
    this.kakaoiSdkTextview2 = kakaoiSdkTextview2;
    this.kakaoiSdkTextviewAccount = kakaoiSdkTextviewAccount;
    this.logo = logo;
    this.textAccount = textAccount;
    this.textAccountEmail = textAccountEmail;
    this.textAppUserId = textAppUserId;
    this.textVersion = textVersion;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static KakaoiSdkListItemBottomBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KakaoiSdkListItemBottomBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kakaoi_sdk_list_item_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static KakaoiSdkListItemBottomBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    missingId: {
      id = R.id.barrier;
      // Barrier is a ConstraintLayout helper but still a View with an id, so it is looked up and
      // required like any other child.
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      // The container is the root itself, taken by cast because findChildViewById searches only
      // below the root. id still holds the barrier2 id here, but no break follows this line, so
      // that value is never reported for it. A root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout bottomContainer = (ConstraintLayout) rootView;

      id = R.id.buttonCopyId;
      Button buttonCopyId = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonCopyId == null) {
        break missingId;
      }

      id = R.id.dummy_view;
      // Not cast, so its widget type in the layout may change freely; only the id is required.
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.kakaoi_sdk_textview;
      TextView kakaoiSdkTextview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (kakaoiSdkTextview == null) {
        break missingId;
      }

      id = R.id.kakaoi_sdk_textview2;
      TextView kakaoiSdkTextview2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (kakaoiSdkTextview2 == null) {
        break missingId;
      }

      id = R.id.kakaoi_sdk_textview_account;
      TextView kakaoiSdkTextviewAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (kakaoiSdkTextviewAccount == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.textAccount;
      TextView textAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAccount == null) {
        break missingId;
      }

      id = R.id.textAccountEmail;
      TextView textAccountEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAccountEmail == null) {
        break missingId;
      }

      id = R.id.textAppUserId;
      TextView textAppUserId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAppUserId == null) {
        break missingId;
      }

      id = R.id.textVersion;
      TextView textVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field; both casts act on the same object, so
      // rootView and bottomContainer are identical.
      return new KakaoiSdkListItemBottomBinding((ConstraintLayout) rootView, barrier, barrier2,
          bottomContainer, buttonCopyId, dummyView, kakaoiSdkTextview, kakaoiSdkTextview2,
          kakaoiSdkTextviewAccount, logo, textAccount, textAccountEmail, textAppUserId, textVersion);
    }
    // Example: a layout without textVersion passes the eleven earlier lookups, breaks at the
    // twelfth, and the message ends with the full resource name of the textVersion id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
