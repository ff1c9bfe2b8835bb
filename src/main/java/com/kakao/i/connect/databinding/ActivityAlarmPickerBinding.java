/*
 * Holds typed references to the views of the activity_alarm_picker layout: a ConstraintLayout
 * root, a time picker, a toolbar, two text labels and seven day views inside a day container. Both
 * inflate overloads end in bind. bind finds each view by id under the root in a fixed order and
 * builds the object only once all twelve are found, so every public field is non-null for the
 * binding's lifetime.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class ActivityAlarmPickerBinding implements ViewBinding {

  /**
   * Same object that was passed to bind, kept under the layout's root type for getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dayWrapper;

  @NonNull
  public final TextView fri;

  @NonNull
  public final TextView mon;

  @NonNull
  public final TextView sat;

  @NonNull
  public final TextView sun;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView thu;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tue;

  @NonNull
  public final TextView wed;

  /**
   * Private so that only bind can create an instance, and only after it has checked every argument
   * for null.
   */
  private ActivityAlarmPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dayWrapper, @NonNull TextView fri, @NonNull TextView mon,
      @NonNull TextView sat, @NonNull TextView sun, @NonNull TextView textView4,
      @NonNull TextView thu, @NonNull TimePicker timePicker, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull TextView tue, @NonNull TextView wed) {
    this.rootView = rootView;
    this.dayWrapper = dayWrapper;
    this.fri = fri;
    this.mon = mon;
    this.sat = sat;
    this.sun = sun;
    this.textView4 = textView4;
    this.thu = thu;
    this.timePicker = timePicker;
    this.title = title;
    this.toolbar = toolbar;
    this.tue = tue;
    this.wed = wed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is never
   * attached.
   */
  @NonNull
  public static ActivityAlarmPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityAlarmPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflate with attachToRoot true returns the parent
    // rather than the layout root, and bind must receive the layout root; the parent is still
    // passed so the root gets fitting layout params.
    View root = inflater.inflate(R.layout.activity_alarm_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, or ClassCastException if a found view
   * has a different type than declared. Example: a layout with dayWrapper, fri and mon but no sat
   * leaves id at R.id.sat, so the message ends with sat's full resource name and sun onward are
   * never searched.
   */
  @NonNull
  public static ActivityAlarmPickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dayWrapper;
      ConstraintLayout dayWrapper = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (dayWrapper == null) {
        break missingId;
      }

      id = R.id.fri;
      TextView fri = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fri == null) {
        break missingId;
      }

      id = R.id.mon;
      TextView mon = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mon == null) {
        break missingId;
      }

      id = R.id.sat;
      TextView sat = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sat == null) {
        break missingId;
      }

      id = R.id.sun;
      TextView sun = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sun == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.thu;
      TextView thu = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thu == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = (TimePicker) ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tue;
      TextView tue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tue == null) {
        break missingId;
      }

      id = R.id.wed;
      TextView wed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wed == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast assumes the inflated layout's
      // root is a ConstraintLayout.
      return new ActivityAlarmPickerBinding((ConstraintLayout) rootView, dayWrapper, fri, mon, sat,
          sun, textView4, thu, timePicker, title, toolbar, tue, wed);
    }
    // Resolves the int id to its resource name so the message shows a readable name rather than a
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
