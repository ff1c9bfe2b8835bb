/*
 * Turns the ringtone info dialog layout, whose root is a ConstraintLayout, into an object with
 * typed fields for two images and two text views. Both inflate overloads end in bind, which checks
 * each required child in a fixed order and throws on the first one absent. No public field holds
 * the root; it is reachable only through getRoot.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogInfoRingtoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView guide;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  private DialogInfoRingtoneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView guide, @NonNull ImageView icon, @NonNull TextView message) {
    this.rootView = rootView;
    this.close = close;
    this.guide = guide;
    this.icon = icon;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoRingtoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind gets the layout's root; with attachToParent true it
    // is added by hand, which fails if parent is null.
    View root = inflater.inflate(R.layout.dialog_info_ringtone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoRingtoneBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends any failed lookup straight to the error code; id always holds the
    // ID of that lookup.
    missingId: {
      id = R.id.close;
      ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.guide;
      TextView guide = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      // A view found under an ID but of another class throws ClassCastException rather than the
      // missing-view error.
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded, so a root that is not a
      // ConstraintLayout surfaces last, as ClassCastException.
      return new DialogInfoRingtoneBinding((ConstraintLayout) rootView, close, guide, icon,
          message);
    }
    // The numeric ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
