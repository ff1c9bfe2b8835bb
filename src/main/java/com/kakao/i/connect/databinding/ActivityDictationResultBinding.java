/*
 * Binds the dictation result screen layout to typed fields, covering its toolbar, search bar,
 * playback seek bar, time labels, speaker and disfluency controls, keyword list and transcript
 * view. inflate loads the layout and hands the root to bind. bind finds twenty-two views by ID in
 * a fixed order and stops at the first one that is missing. The constructor runs only after all of
 * them are found, so every public field of an instance refers to a view in the bound tree. A
 * missing view is reported as a NullPointerException that names the resource.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kakao.i.connect.R;
import com.kakao.i.connect.main.dictation.ui.DictationResultTextView;
import com.kakao.i.connect.main.dictation.ui.DictationSearchBar;
import com.kakao.i.connect.main.dictation.ui.DictationSeekBar;

/**
 * Fields are final and set once in the private constructor, so one instance always refers to a
 * single view tree. To follow a re-inflated layout, call bind again.
 */
public final class ActivityDictationResultBinding implements ViewBinding {
  /**
   * This is the bound root view; unlike the main screen binding, no public field exposes it.
   */
  private final ConstraintLayout rootView;

  public final AppBarLayout appbarLayout;

  public final ConstraintLayout contentMapper;

  public final TextView currentTime;

  public final FloatingActionButton dictationFab;

  public final LinearLayout disfluencyBtn;

  public final ImageView disfluencyImg;

  public final TextView disfluencyText;

  public final RecyclerView keywordRv;

  public final ConstraintLayout outer;

  public final NestedScrollView scrollView;

  /**
   * searchEditText and searchView are found separately from the root, so each ID has to be unique
   * within this layout for both lookups to hit the intended views.
   */
  public final EditText searchEditText;

  public final DictationSearchBar searchView;

  public final DictationSeekBar seekBar;

  public final CoordinatorLayout snackBarPos;

  public final LinearLayout speakerBtn;

  public final ImageView speakerImg;

  public final ProgressBar speakerProgress;

  public final TextView speakerText;

  public final TextView titleTv;

  public final Toolbar toolbar;

  public final TextView totalTime;

  /**
   * This is a DictationResultTextView rather than a plain TextView, so bind only succeeds when the
   * view under this ID is that class.
   */
  public final DictationResultTextView tvDictationContent;

  /**
   * The constructor is private and only stores references; callers must go through bind or
   * inflate.
   */
  private ActivityDictationResultBinding(ConstraintLayout rootView, AppBarLayout appbarLayout,
      ConstraintLayout contentMapper, TextView currentTime, FloatingActionButton dictationFab,
      LinearLayout disfluencyBtn, ImageView disfluencyImg, TextView disfluencyText,
      RecyclerView keywordRv, ConstraintLayout outer, NestedScrollView scrollView,
      EditText searchEditText, DictationSearchBar searchView, DictationSeekBar seekBar,
      CoordinatorLayout snackBarPos, LinearLayout speakerBtn, ImageView speakerImg,
      ProgressBar speakerProgress, TextView speakerText, TextView titleTv, Toolbar toolbar,
      TextView totalTime, DictationResultTextView tvDictationContent) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.contentMapper = contentMapper;
    this.currentTime = currentTime;
    this.dictationFab = dictationFab;
    this.disfluencyBtn = disfluencyBtn;
    this.disfluencyImg = disfluencyImg;
    this.disfluencyText = disfluencyText;
    this.keywordRv = keywordRv;
    this.outer = outer;
    this.scrollView = scrollView;
    this.searchEditText = searchEditText;
    this.searchView = searchView;
    this.seekBar = seekBar;
    this.snackBarPos = snackBarPos;
    this.speakerBtn = speakerBtn;
    this.speakerImg = speakerImg;
    this.speakerProgress = speakerProgress;
    this.speakerText = speakerText;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
    this.totalTime = totalTime;
    this.tvDictationContent = tvDictationContent;
  }

  /**
   * The root is returned typed as ConstraintLayout, matching the cast in bind.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The one-argument form is the same as passing a null parent and false, so the view is neither
   * attached nor measured against a container.
   */
  public static ActivityDictationResultBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityDictationResultBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always given false for attach, so the returned View is the layout root
    // itself. That root is then attached manually when attachToParent is set, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_dictation_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDictationResultBinding bind(View rootView) {
    // id is kept outside the labeled block so the code after the block can read the ID of the
    // lookup that failed.
    int id;
    // Each check breaks to the end of this block on the first null. Because the order is fixed, a
    // layout missing both seekBar and toolbar is reported as missing seekBar.
    missingId: {
      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.contentMapper;
      ConstraintLayout contentMapper = ViewBindings.findChildViewById(rootView, id);
      if (contentMapper == null) {
        break missingId;
      }

      id = R.id.currentTime;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.dictationFab;
      FloatingActionButton dictationFab = ViewBindings.findChildViewById(rootView, id);
      if (dictationFab == null) {
        break missingId;
      }

      id = R.id.disfluencyBtn;
      LinearLayout disfluencyBtn = ViewBindings.findChildViewById(rootView, id);
      if (disfluencyBtn == null) {
        break missingId;
      }

      id = R.id.disfluencyImg;
      ImageView disfluencyImg = ViewBindings.findChildViewById(rootView, id);
      if (disfluencyImg == null) {
        break missingId;
      }

      id = R.id.disfluencyText;
      TextView disfluencyText = ViewBindings.findChildViewById(rootView, id);
      if (disfluencyText == null) {
        break missingId;
      }

      id = R.id.keywordRv;
      RecyclerView keywordRv = ViewBindings.findChildViewById(rootView, id);
      if (keywordRv == null) {
        break missingId;
      }

      id = R.id.outer;
      ConstraintLayout outer = ViewBindings.findChildViewById(rootView, id);
      if (outer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchView;
      // findChildViewById returns a generic type that is cast implicitly here. A view under this
      // ID of a different class causes ClassCastException, not the missing-view error below.
      DictationSearchBar searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // The same implicit cast applies: the view under this ID has to be a DictationSeekBar, or
      // this assignment fails.
      DictationSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.snackBarPos;
      CoordinatorLayout snackBarPos = ViewBindings.findChildViewById(rootView, id);
      if (snackBarPos == null) {
        break missingId;
      }

      id = R.id.speakerBtn;
      LinearLayout speakerBtn = ViewBindings.findChildViewById(rootView, id);
      if (speakerBtn == null) {
        break missingId;
      }

      id = R.id.speakerImg;
      ImageView speakerImg = ViewBindings.findChildViewById(rootView, id);
      if (speakerImg == null) {
        break missingId;
      }

      id = R.id.speakerProgress;
      ProgressBar speakerProgress = ViewBindings.findChildViewById(rootView, id);
      if (speakerProgress == null) {
        break missingId;
      }

      id = R.id.speakerText;
      TextView speakerText = ViewBindings.findChildViewById(rootView, id);
      if (speakerText == null) {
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

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.tvDictationContent;
      DictationResultTextView tvDictationContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDictationContent == null) {
        break missingId;
      }

      // This is reached only after all twenty-two lookups succeed. The root is cast to
      // ConstraintLayout only here, so a root of another type fails at this point.
      return new ActivityDictationResultBinding((ConstraintLayout) rootView, appbarLayout,
          contentMapper, currentTime, dictationFab, disfluencyBtn, disfluencyImg, disfluencyText,
          keywordRv, outer, scrollView, searchEditText, searchView, seekBar, snackBarPos,
          speakerBtn, speakerImg, speakerProgress, speakerText, titleTv, toolbar, totalTime,
          tvDictationContent);
    }
    // The numeric ID is converted to its full resource name so the message identifies the view. An
    // ID these resources do not know makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is used so the failure happens at bind time rather than when a field
    // is used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
