/*
 * Holds typed references to the name and number text views of a contact row rooted at a
 * ConstraintLayout. Both inflate overloads inflate the row layout and hand it to bind. bind looks
 * up contactName, then contactNumber. It throws with the first missing id instead of returning a
 * partial holder.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkListItemContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView contactNumber;

  private KakaoiSdkListItemContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactName, @NonNull TextView contactNumber) {
    this.rootView = rootView;
    this.contactName = contactName;
    this.contactNumber = contactNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkListItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated row gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkListItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kakaoi_sdk_list_item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkListItemContactBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.contactName;
      // findChildViewById searches rootView's descendants. A null result means the layout has no
      // such child and ends the block.
      TextView contactName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contactNumber;
      TextView contactNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      return new KakaoiSdkListItemContactBinding((ConstraintLayout) rootView, contactName,
          contactNumber);
    }
    // This is reached only through a break, so id holds the lookup that failed, e.g.
    // R.id.contactNumber when only the name view exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
