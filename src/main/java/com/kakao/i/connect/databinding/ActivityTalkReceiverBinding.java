/*
 * Binds the activity_talk_receiver layout: inflate creates the views, and bind resolves eight
 * children into final fields alongside the ConstraintLayout root. Among them are the
 * deleteReceiver button, the ShapedImageView profile, the nickname text and the registeredReceiver
 * container. Callers reach views through these fields after a single lookup pass, and bind fails
 * fast with a NullPointerException naming the first id it cannot find.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTalkReceiverBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to ConstraintLayout, so a layout whose top
   * element is another type fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button deleteReceiver;

  @NonNull
  public final TextView descNone;

  @NonNull
  public final ImageView icoArrow;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ShapedImageView profile;

  @NonNull
  public final ConstraintLayout registeredReceiver;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * Private: bind is the only caller and passes only references it has already null-checked, which
   * is what lets every field carry NonNull.
   */
  private ActivityTalkReceiverBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button deleteReceiver, @NonNull TextView descNone, @NonNull ImageView icoArrow,
      @NonNull TextView nickname, @NonNull ShapedImageView profile,
      @NonNull ConstraintLayout registeredReceiver, @NonNull TextView subTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.deleteReceiver = deleteReceiver;
    this.descNone = descNone;
    this.icoArrow = icoArrow;
    this.nickname = nickname;
    this.profile = profile;
    this.registeredReceiver = registeredReceiver;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTalkReceiverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTalkReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root. When attachToParent
    // is true the root is then added with addView, which dereferences parent.
    View root = inflater.inflate(R.layout.activity_talk_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTalkReceiverBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The casts assume each id names a view of the declared type,
    // and a mismatch throws ClassCastException instead of breaking out.
    missingId: {
      id = R.id.deleteReceiver;
      Button deleteReceiver = (Button) ViewBindings.findChildViewById(rootView, id);
      if (deleteReceiver == null) {
        break missingId;
      }

      id = R.id.descNone;
      TextView descNone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descNone == null) {
        break missingId;
      }

      id = R.id.icoArrow;
      ImageView icoArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icoArrow == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.profile;
      ShapedImageView profile = (ShapedImageView) ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.registeredReceiver;
      ConstraintLayout registeredReceiver = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (registeredReceiver == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityTalkReceiverBinding((ConstraintLayout) rootView, deleteReceiver, descNone,
          icoArrow, nickname, profile, registeredReceiver, subTitle, title);
    }
    // Example: if deleteReceiver and title were both missing, only deleteReceiver is reported,
    // because it is checked first and the break skips the rest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
