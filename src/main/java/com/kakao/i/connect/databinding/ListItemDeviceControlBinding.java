/*
 * Binds the list_item_device_control layout, a ConstraintLayout holding four ImageButtons (alarm,
 * stop, voldown, volup), an alarm count label and three plain stroke views. inflate builds the
 * layout and calls bind, which looks up eight children and takes the root itself as
 * deviceControlLayout. The lookups run in a fixed order, and the first missing view aborts binding
 * with its resource name, so a returned instance has every field set.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class ListItemDeviceControlBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageButton alarm;

  public final TextView alarmCount;

  /**
   * The stroke fields are typed as plain View, so only generic View operations such as visibility
   * or background are available through them without a cast.
   */
  public final View alarmStroke;

  /**
   * Same object as the root returned by getRoot.
   */
  public final ConstraintLayout deviceControlLayout;

  public final ImageButton stop;

  public final View stopStroke;

  public final ImageButton voldown;

  public final View volumeStroke;

  public final ImageButton volup;

  private ListItemDeviceControlBinding(ConstraintLayout rootView, ImageButton alarm,
      TextView alarmCount, View alarmStroke, ConstraintLayout deviceControlLayout,
      ImageButton stop, View stopStroke, ImageButton voldown, View volumeStroke, ImageButton volup) {
    this.rootView = rootView;
    this.alarm = alarm;
    this.alarmCount = alarmCount;
    this.alarmStroke = alarmStroke;
    this.deviceControlLayout = deviceControlLayout;
    this.stop = stop;
    this.stopStroke = stopStroke;
    this.voldown = voldown;
    this.volumeStroke = volumeStroke;
    this.volup = volup;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemDeviceControlBinding bind(View rootView) {
    int id;
    missingId: {
      // The lookup order is alarm, alarmCount, alarmStroke, stop, stopStroke, voldown,
      // volumeStroke, volup. The first absent id in that sequence is the one reported.
      id = R.id.alarm;
      ImageButton alarm = ViewBindings.findChildViewById(rootView, id);
      if (alarm == null) {
        break missingId;
      }

      id = R.id.alarmCount;
      TextView alarmCount = ViewBindings.findChildViewById(rootView, id);
      if (alarmCount == null) {
        break missingId;
      }

      id = R.id.alarmStroke;
      View alarmStroke = ViewBindings.findChildViewById(rootView, id);
      if (alarmStroke == null) {
        break missingId;
      }

      // Assigned from the root instead of looked up, and id is left as is. This step cannot fail
      // apart from the cast, so a later failure still reports the right id; for example, a missing
      // stop leaves id at R.id.stop.
      ConstraintLayout deviceControlLayout = (ConstraintLayout) rootView;

      id = R.id.stop;
      ImageButton stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.stopStroke;
      View stopStroke = ViewBindings.findChildViewById(rootView, id);
      if (stopStroke == null) {
        break missingId;
      }

      id = R.id.voldown;
      ImageButton voldown = ViewBindings.findChildViewById(rootView, id);
      if (voldown == null) {
        break missingId;
      }

      id = R.id.volumeStroke;
      View volumeStroke = ViewBindings.findChildViewById(rootView, id);
      if (volumeStroke == null) {
        break missingId;
      }

      id = R.id.volup;
      ImageButton volup = ViewBindings.findChildViewById(rootView, id);
      if (volup == null) {
        break missingId;
      }

      // The root is cast a second time here. Both casts need the inflated root to be a
      // ConstraintLayout, or a ClassCastException is thrown.
      return new ListItemDeviceControlBinding((ConstraintLayout) rootView, alarm, alarmCount,
          alarmStroke, deviceControlLayout, stop, stopStroke, voldown, volumeStroke, volup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListItemDeviceControlBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false on the inflater call, and the root joins parent only through addView
   * when attachToParent is true.
   */
  public static ListItemDeviceControlBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_device_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
