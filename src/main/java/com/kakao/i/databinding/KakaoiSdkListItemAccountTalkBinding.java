/*
 * Binds the Kakao Talk account list item: a LinearLayout root holding an arrow ImageButton, a text
 * view, an attention panel and a switch. bind finds the four children in order and builds the
 * binding only if all exist; inflate creates the tree and calls bind.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkListItemAccountTalkBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageButton arrow;

  public final TextView kakaoiSdkTextview4;

  public final ConstraintLayout panelTalkAttention;

  public final SwitchCompat switchAccount;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is null.
   */
  private KakaoiSdkListItemAccountTalkBinding(LinearLayout rootView,
      ImageButton arrow, TextView kakaoiSdkTextview4,
      ConstraintLayout panelTalkAttention, SwitchCompat switchAccount) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.kakaoiSdkTextview4 = kakaoiSdkTextview4;
    this.panelTalkAttention = panelTalkAttention;
    this.switchAccount = switchAccount;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static KakaoiSdkListItemAccountTalkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KakaoiSdkListItemAccountTalkBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kakaoi_sdk_list_item_account_talk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static KakaoiSdkListItemAccountTalkBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    // Order matters only for the error. With arrow and switchAccount both absent, id still holds
    // the arrow id when the block exits, so the message names arrow.
    missingId: {
      id = R.id.arrow;
      ImageButton arrow = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.kakaoi_sdk_textview4;
      TextView kakaoiSdkTextview4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (kakaoiSdkTextview4 == null) {
        break missingId;
      }

      id = R.id.panelTalkAttention;
      ConstraintLayout panelTalkAttention = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (panelTalkAttention == null) {
        break missingId;
      }

      id = R.id.switchAccount;
      // Looked up here as a descendant, whereas KakaoiSdkListItemAccountBinding uses its root as
      // the switch.
      SwitchCompat switchAccount = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchAccount == null) {
        break missingId;
      }

      // The root is cast to LinearLayout last, so a root of another type fails with
      // ClassCastException only after all four ids are found.
      return new KakaoiSdkListItemAccountTalkBinding((LinearLayout) rootView, arrow,
          kakaoiSdkTextview4, panelTalkAttention, switchAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
