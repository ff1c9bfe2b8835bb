/*
 * Gives typed access to the alarm row's views. bind looks up dayOfWeek, meridiem and time in that
 * order and stops at the first absent one with a NullPointerException that names its resource.
 * alarmContent needs no lookup because it is the root itself, so it and getRoot() return the same
 * object. Both inflate overloads inflate the layout detached and then delegate to bind.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for list_item_alarm. alarmContent is the root.
 */
public final class ListItemAlarmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout alarmContent;

  @NonNull
  public final TextView dayOfWeek;

  @NonNull
  public final TextView meridiem;

  @NonNull
  public final TextView time;

  private ListItemAlarmBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout alarmContent, @NonNull TextView dayOfWeek, @NonNull TextView meridiem, @NonNull TextView time) {
    this.rootView = rootView;
    this.alarmContent = alarmContent;
    this.dayOfWeek = dayOfWeek;
    this.meridiem = meridiem;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent, when given, only provides layout parameters. addView below does
    // the attaching, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAlarmBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dayOfWeek;
      TextView dayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek == null) {
        break missingId;
      }

      id = R.id.meridiem;
      TextView meridiem = ViewBindings.findChildViewById(rootView, id);
      if (meridiem == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root doubles as alarmContent, so this field can never be the cause of the missing-view
      // exception.
      ConstraintLayout alarmContent = (ConstraintLayout) rootView;

      return new ListItemAlarmBinding((ConstraintLayout) rootView, alarmContent, dayOfWeek, meridiem, time);
    }
    // id holds the lookup that broke out, so order matters: with both meridiem and time absent,
    // the message names meridiem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
