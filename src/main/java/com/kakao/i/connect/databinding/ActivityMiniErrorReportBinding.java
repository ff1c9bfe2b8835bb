/*
 * Binds the activity_mini_error_report layout to typed fields for its button, scroll container,
 * text views, Lottie animation and list. The flow is inflate, then bind, which checks eight ids in
 * a fixed order before building the binding. The fields are final and reference views inside the
 * one tree whose root getRoot returns. Callers use getRoot as the content view and reach the
 * children through the public fields.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMiniErrorReportBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final Button btnSendLog;

  public final NestedScrollView contents;

  public final TextView description1;

  public final TextView instruction;

  public final LottieAnimationView loading;

  public final TextView message;

  public final RecyclerView recyclerView;

  public final TextView title;

  private ActivityMiniErrorReportBinding(ConstraintLayout rootView, Button btnSendLog,
      NestedScrollView contents, TextView description1, TextView instruction,
      LottieAnimationView loading, TextView message, RecyclerView recyclerView, TextView title) {
    this.rootView = rootView;
    this.btnSendLog = btnSendLog;
    this.contents = contents;
    this.description1 = description1;
    this.instruction = instruction;
    this.loading = loading;
    this.message = message;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityMiniErrorReportBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the view comes back detached; attaching it is the
    // caller's job.
    return inflate(inflater, null, false);
  }

  public static ActivityMiniErrorReportBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Inflating detached and then calling addView makes root_ the layout's root in both cases.
    // Passing attachToRoot straight to inflate would return the parent instead.
    View root_ = inflater.inflate(R.layout.activity_mini_error_report, root, false);
    if (attachToRoot) {
      root.addView(root_);
    }
    return bind(root_);
  }

  public static ActivityMiniErrorReportBinding bind(View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error code with id still
    // holding the id that failed. The checks run in field order, so when several views are
    // missing, only the first one is reported.
    missingId: {
      id = R.id.btnSendLog;
      Button btnSendLog = ViewBindings.findChildViewById(rootView, id);
      if (btnSendLog == null) {
        break missingId;
      }

      id = R.id.contents;
      NestedScrollView contents = ViewBindings.findChildViewById(rootView, id);
      if (contents == null) {
        break missingId;
      }

      id = R.id.description1;
      TextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.instruction;
      TextView instruction = ViewBindings.findChildViewById(rootView, id);
      if (instruction == null) {
        break missingId;
      }

      // loading must be a LottieAnimationView in the layout, because the result is assigned to
      // that type.
      id = R.id.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The constructor runs only once all eight lookups have returned non-null views.
      return new ActivityMiniErrorReportBinding((ConstraintLayout) rootView, btnSendLog, contents,
          description1, instruction, loading, message, recyclerView, title);
    }
    // Turns the numeric id into its resource name. For example, if contents is absent but
    // btnSendLog is present, the message ends with a name ending in id/contents.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
