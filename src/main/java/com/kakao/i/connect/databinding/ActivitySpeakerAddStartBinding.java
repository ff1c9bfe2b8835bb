/*
 * Binds the activity_speaker_add_start layout, whose root is a ConstraintLayout, to typed fields:
 * three guidelines, an image, two text views, a button and an included toolbar. Both inflate
 * overloads lead to bind. bind searches for eight views under the root in field order and wraps
 * the toolbar include in a ToolbarBinding. If a view is missing, it throws a NullPointerException
 * with the first missing id instead of returning a partial binding.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySpeakerAddStartBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts whatever root it is given to this type.
   */
  private final ConstraintLayout rootView;

  public final Guideline guidelineBottom;

  public final Guideline guidelineEnd;

  public final Guideline guidelineStart;

  public final ImageView image;

  public final TextView message;

  public final Button register;

  public final TextView titleView;

  public final ToolbarBinding toolbar;

  private ActivitySpeakerAddStartBinding(ConstraintLayout rootView, Guideline guidelineBottom,
      Guideline guidelineEnd, Guideline guidelineStart, ImageView image, TextView message,
      Button register, TextView titleView, ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.image = image;
    this.message = message;
    this.register = register;
    this.titleView = titleView;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, leaving the placement of getRoot() to the caller.
   */
  public static ActivitySpeakerAddStartBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so it returns the layout root that bind requires. addView
   * then attaches the root when asked, which needs a non-null parent.
   */
  public static ActivitySpeakerAddStartBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_speaker_add_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first of the eight ids not found. With guidelineEnd and register both missing,
   * only guidelineEnd appears in the message.
   */
  public static ActivitySpeakerAddStartBinding bind(View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.guidelineBottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) break missingId;

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) break missingId;

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) break missingId;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) break missingId;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) break missingId;

      id = R.id.register;
      Button register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) break missingId;

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) break missingId;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) break missingId;
      // Reached only once the toolbar view is non-null; the included layout gets its own binding,
      // and the toolbar field holds that binding.
      ToolbarBinding bindtoolbar = ToolbarBinding.bind(toolbar);

      return new ActivitySpeakerAddStartBinding((ConstraintLayout) rootView, guidelineBottom,
          guidelineEnd, guidelineStart, image, message, register, titleView, bindtoolbar);
    }
    // getResourceName turns the numeric id left by the failed step into a package:type/name string
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
