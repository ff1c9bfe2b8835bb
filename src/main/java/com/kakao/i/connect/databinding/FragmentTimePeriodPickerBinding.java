/*
 * Binds the fragment_time_period_picker layout, which has cancel and done buttons, a start and an
 * end TimePicker, a TextView for each of them and a plain View named periodIndicator, all under a
 * ConstraintLayout root. Both inflate overloads inflate the layout and pass the tree to bind. bind
 * looks up the seven ids in alphabetical order and throws on the first one absent. The private
 * constructor then stores each reference once in a final field.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTimePeriodPickerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Is an ImageButton, while btnDone is a Button; the layout must use these exact widget types, or
   * the casts in bind throw.
   */
  public final ImageButton btnCancel;

  public final Button btnDone;

  /**
   * Is typed as a plain View, so any widget under this id is accepted.
   */
  public final View periodIndicator;

  /**
   * timeEnd and timeStart are separate pickers; nothing here links their values or checks their
   * order.
   */
  public final TimePicker timeEnd;

  public final TimePicker timeStart;

  public final TextView tvTimeEnd;

  public final TextView tvTimeStart;

  private FragmentTimePeriodPickerBinding(ConstraintLayout rootView, ImageButton btnCancel,
      Button btnDone, View periodIndicator, TimePicker timeEnd, TimePicker timeStart,
      TextView tvTimeEnd, TextView tvTimeStart) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.periodIndicator = periodIndicator;
    this.timeEnd = timeEnd;
    this.timeStart = timeStart;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeStart = tvTimeStart;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached and no container layout params apply.
   */
  public static FragmentTimePeriodPickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTimePeriodPickerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Keeps attachToRoot false so that bind receives the new root; addView attaches it when asked,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_time_period_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTimePeriodPickerBinding bind(View rootView) {
    // id holds the view being looked up; a failed lookup breaks out to report it.
    int id;
    missingId: {
      id = R.id.btnCancel;
      ImageButton btnCancel = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.periodIndicator;
      // Has no cast, unlike the other lookups, so only an absent id can fail here, not a wrong
      // view type.
      View periodIndicator = ViewBindings.findChildViewById(rootView, id);
      if (periodIndicator == null) {
        break missingId;
      }

      id = R.id.timeEnd;
      // The start and end pickers are looked up separately; either one missing fails bind, even if
      // the other is present.
      TimePicker timeEnd = (TimePicker) ViewBindings.findChildViewById(rootView, id);
      if (timeEnd == null) {
        break missingId;
      }

      id = R.id.timeStart;
      TimePicker timeStart = (TimePicker) ViewBindings.findChildViewById(rootView, id);
      if (timeStart == null) {
        break missingId;
      }

      id = R.id.tvTimeEnd;
      TextView tvTimeEnd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimeEnd == null) {
        break missingId;
      }

      id = R.id.tvTimeStart;
      TextView tvTimeStart = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimeStart == null) {
        break missingId;
      }

      // Reached only after all seven views were found; the cast of rootView to ConstraintLayout is
      // the last way this call can throw.
      return new FragmentTimePeriodPickerBinding((ConstraintLayout) rootView, btnCancel, btnDone, periodIndicator, timeEnd, timeStart, tvTimeEnd, tvTimeStart);
    }
    // id names the first lookup that failed; for example, if btnCancel through timeStart are found
    // but tvTimeEnd is not, the message reports tvTimeEnd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
