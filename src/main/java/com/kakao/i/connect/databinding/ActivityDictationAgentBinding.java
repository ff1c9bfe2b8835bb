/*
 * View binding for the dictation agent layout, whose root is a ConstraintLayout. inflate creates
 * the view tree and passes it to bind, which looks up eleven required children by id in a fixed
 * order. bind returns an instance holding those views as final public fields. The first missing
 * child stops binding with a NullPointerException naming its resource id.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kakao.i.connect.R;
import com.kakao.i.connect.view.DictationProgressView;

public final class ActivityDictationAgentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Although named collapsingToolbarLayout, this field holds an AppBarLayout, and bind looks it up
   * as one.
   */
  @NonNull
  public final AppBarLayout collapsingToolbarLayout;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final LinearLayout dictationExit;

  @NonNull
  public final FloatingActionButton dictationFab;

  /**
   * A DictationProgressView from this app, found and cast like the platform views.
   */
  @NonNull
  public final DictationProgressView progress;

  @NonNull
  public final CoordinatorLayout snackBarPos;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDictationNote;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvRemainingRecordTime;

  /**
   * Private so that instances exist only once bind has found all eleven views; the arguments
   * follow the field order.
   */
  private ActivityDictationAgentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout collapsingToolbarLayout, @NonNull NestedScrollView contentScrollView,
      @NonNull LinearLayout dictationExit, @NonNull FloatingActionButton dictationFab,
      @NonNull DictationProgressView progress, @NonNull CoordinatorLayout snackBarPos,
      @NonNull TextView titleTv, @NonNull Toolbar toolbar, @NonNull TextView tvDictationNote,
      @NonNull TextView tvRecordTime, @NonNull TextView tvRemainingRecordTime) {
    this.rootView = rootView;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.contentScrollView = contentScrollView;
    this.dictationExit = dictationExit;
    this.dictationFab = dictationFab;
    this.progress = progress;
    this.snackBarPos = snackBarPos;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
    this.tvDictationNote = tvDictationNote;
    this.tvRecordTime = tvRecordTime;
    this.tvRemainingRecordTime = tvRemainingRecordTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDictationAgentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDictationAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the root by hand, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dictation_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDictationAgentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that fails breaks out of the block with id left on the failed view, so only the
    // first missing id in this order is reported.
    missingId: {
      id = R.id.collapsingToolbarLayout;
      AppBarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.contentScrollView;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.dictationExit;
      LinearLayout dictationExit = ViewBindings.findChildViewById(rootView, id);
      if (dictationExit == null) {
        break missingId;
      }

      id = R.id.dictationFab;
      FloatingActionButton dictationFab = ViewBindings.findChildViewById(rootView, id);
      if (dictationFab == null) {
        break missingId;
      }

      // The lookup is generic, so the DictationProgressView type is taken from the variable being
      // assigned.
      id = R.id.progress;
      DictationProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.snackBarPos;
      CoordinatorLayout snackBarPos = ViewBindings.findChildViewById(rootView, id);
      if (snackBarPos == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDictationNote;
      TextView tvDictationNote = ViewBindings.findChildViewById(rootView, id);
      if (tvDictationNote == null) {
        break missingId;
      }

      id = R.id.tvRecordTime;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tvRemainingRecordTime;
      TextView tvRemainingRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingRecordTime == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; a different root type throws
      // ClassCastException.
      return new ActivityDictationAgentBinding((ConstraintLayout) rootView,
          collapsingToolbarLayout, contentScrollView, dictationExit, dictationFab, progress,
          snackBarPos, titleTv, toolbar, tvDictationNote, tvRecordTime, tvRemainingRecordTime);
    }
    // Reached only through a break, with id naming the first missing view; getResourceName turns
    // it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
