/*
 * Binds the views of the activity_media_player layout, whose root is a ConstraintLayout, to typed
 * final fields. Instances come only from inflate or bind. Both inflate overloads inflate the
 * layout without attaching it, add the root to a parent if asked, and delegate to bind. bind
 * resolves each of the twenty-eight required IDs in field-declaration order and throws a
 * NullPointerException naming the first one it cannot find, so a returned instance has no null
 * fields. No field is a nested binding; every one is a plain view reference.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.TransformationChildCard;
import com.kakao.i.connect.R;
import com.kakao.i.template.ui.ScrollTextView;

public final class ActivityMediaPlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout clController;

  @NonNull
  public final ConstraintLayout clCover;

  @NonNull
  public final ConstraintLayout clCoverAndControl;

  /**
   * A ConstraintLayout Group draws nothing itself; its visibility and elevation are applied to the
   * views it references, so changing this one view affects several at once.
   */
  @NonNull
  public final Group grpSeekBar;

  /**
   * Guidelines are invisible layout anchors, yet they are bound like any other view and bind fails
   * if either is absent from the layout.
   */
  @NonNull
  public final Guideline guidelineContent;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView ivBackgroundTop;

  @NonNull
  public final View ivBackgroundTopWrapper;

  @NonNull
  public final ImageView ivCloseDown;

  @NonNull
  public final ImageView ivContentListIcon;

  @NonNull
  public final ShapedImageView ivCover;

  /**
   * Typed as ConstraintLayout, not ImageView, despite its prefix, so image-specific calls will not
   * compile against this field.
   */
  @NonNull
  public final ConstraintLayout ivFakeCover;

  @NonNull
  public final ImageView ivInfoIcon;

  @NonNull
  public final ImageView ivMelonBi;

  @NonNull
  public final ImageView ivMelonSetting;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPlayAndPause;

  @NonNull
  public final ImageView ivPrev;

  @NonNull
  public final LinearLayout llSongTitle;

  @NonNull
  public final FloatingActionButton micFab;

  @NonNull
  public final CoordinatorLayout miniAgentLayout;

  @NonNull
  public final TransformationChildCard miniAgentSheet;

  @NonNull
  public final AppCompatSeekBar sbMusicPlay;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView tvElapsedTime;

  @NonNull
  public final TextView tvSinger;

  @NonNull
  public final ScrollTextView tvSongTitle;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Private; the same ConstraintLayout is reachable only through getRoot(), since no public field
   * refers to the root.
   */
  private final ConstraintLayout rootView;

  /**
   * Only bind calls this, after every lookup has succeeded. Many parameters share a type (ten
   * ImageViews, five ConstraintLayouts, three TextViews), so a reordered argument list would still
   * compile and silently bind the wrong view to a field.
   */
  private ActivityMediaPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clController, @NonNull ConstraintLayout clCover,
      @NonNull ConstraintLayout clCoverAndControl, @NonNull Group grpSeekBar,
      @NonNull Guideline guidelineContent, @NonNull Guideline guidelineTop,
      @NonNull ImageView ivBackgroundTop, @NonNull View ivBackgroundTopWrapper,
      @NonNull ImageView ivCloseDown, @NonNull ImageView ivContentListIcon,
      @NonNull ShapedImageView ivCover, @NonNull ConstraintLayout ivFakeCover,
      @NonNull ImageView ivInfoIcon, @NonNull ImageView ivMelonBi,
      @NonNull ImageView ivMelonSetting, @NonNull ImageView ivNext,
      @NonNull ImageView ivPlayAndPause, @NonNull ImageView ivPrev,
      @NonNull LinearLayout llSongTitle, @NonNull FloatingActionButton micFab,
      @NonNull CoordinatorLayout miniAgentLayout, @NonNull TransformationChildCard miniAgentSheet,
      @NonNull AppCompatSeekBar sbMusicPlay, @NonNull ConstraintLayout topLayout,
      @NonNull TextView tvElapsedTime, @NonNull TextView tvSinger,
      @NonNull ScrollTextView tvSongTitle, @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.clController = clController;
    this.clCover = clCover;
    this.clCoverAndControl = clCoverAndControl;
    this.grpSeekBar = grpSeekBar;
    this.guidelineContent = guidelineContent;
    this.guidelineTop = guidelineTop;
    this.ivBackgroundTop = ivBackgroundTop;
    this.ivBackgroundTopWrapper = ivBackgroundTopWrapper;
    this.ivCloseDown = ivCloseDown;
    this.ivContentListIcon = ivContentListIcon;
    this.ivCover = ivCover;
    this.ivFakeCover = ivFakeCover;
    this.ivInfoIcon = ivInfoIcon;
    this.ivMelonBi = ivMelonBi;
    this.ivMelonSetting = ivMelonSetting;
    this.ivNext = ivNext;
    this.ivPlayAndPause = ivPlayAndPause;
    this.ivPrev = ivPrev;
    this.llSongTitle = llSongTitle;
    this.micFab = micFab;
    this.miniAgentLayout = miniAgentLayout;
    this.miniAgentSheet = miniAgentSheet;
    this.sbMusicPlay = sbMusicPlay;
    this.topLayout = topLayout;
    this.tvElapsedTime = tvElapsedTime;
    this.tvSinger = tvSinger;
    this.tvSongTitle = tvSongTitle;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout params are dropped, so a caller attaching getRoot()
    // later should give params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false so inflate returns the layout root rather than the parent; bind
    // depends on receiving that root to search and cast.
    View root = inflater.inflate(R.layout.activity_media_player, parent, false);
    // A true flag with a null parent fails here, because addView is then called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaPlayerBinding bind(@NonNull View rootView) {
    // Left at the last ID attempted, so after a break it identifies the missing view for the error
    // message.
    int id;
    // Each failed lookup breaks to the throw after this block, so checks stop at the first
    // absence. Example: if ivCover is missing, the ten earlier lookups have succeeded, id still
    // equals R.id.ivCover, and none of the later IDs are tried.
    missingId: {
      id = R.id.clController;
      ConstraintLayout clController = ViewBindings.findChildViewById(rootView, id);
      if (clController == null) {
        break missingId;
      }

      id = R.id.clCover;
      ConstraintLayout clCover = ViewBindings.findChildViewById(rootView, id);
      if (clCover == null) {
        break missingId;
      }

      id = R.id.clCoverAndControl;
      ConstraintLayout clCoverAndControl = ViewBindings.findChildViewById(rootView, id);
      if (clCoverAndControl == null) {
        break missingId;
      }

      id = R.id.grpSeekBar;
      // The generic lookup casts to the variable's type at this assignment; a view of another
      // class under this ID throws ClassCastException here instead of reaching the missing-view
      // path.
      Group grpSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (grpSeekBar == null) {
        break missingId;
      }

      id = R.id.guidelineContent;
      Guideline guidelineContent = ViewBindings.findChildViewById(rootView, id);
      if (guidelineContent == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.ivBackgroundTop;
      ImageView ivBackgroundTop = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundTop == null) {
        break missingId;
      }

      id = R.id.ivBackgroundTopWrapper;
      View ivBackgroundTopWrapper = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundTopWrapper == null) {
        break missingId;
      }

      id = R.id.ivCloseDown;
      ImageView ivCloseDown = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDown == null) {
        break missingId;
      }

      id = R.id.ivContentListIcon;
      ImageView ivContentListIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivContentListIcon == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ShapedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivFakeCover;
      ConstraintLayout ivFakeCover = ViewBindings.findChildViewById(rootView, id);
      if (ivFakeCover == null) {
        break missingId;
      }

      id = R.id.ivInfoIcon;
      ImageView ivInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoIcon == null) {
        break missingId;
      }

      id = R.id.ivMelonBi;
      ImageView ivMelonBi = ViewBindings.findChildViewById(rootView, id);
      if (ivMelonBi == null) {
        break missingId;
      }

      id = R.id.ivMelonSetting;
      ImageView ivMelonSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivMelonSetting == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ivPlayAndPause;
      ImageView ivPlayAndPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayAndPause == null) {
        break missingId;
      }

      id = R.id.ivPrev;
      ImageView ivPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.llSongTitle;
      LinearLayout llSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (llSongTitle == null) {
        break missingId;
      }

      id = R.id.micFab;
      FloatingActionButton micFab = ViewBindings.findChildViewById(rootView, id);
      if (micFab == null) {
        break missingId;
      }

      id = R.id.miniAgentLayout;
      CoordinatorLayout miniAgentLayout = ViewBindings.findChildViewById(rootView, id);
      if (miniAgentLayout == null) {
        break missingId;
      }

      id = R.id.miniAgentSheet;
      // The lookup searches beneath rootView, so this card is found wherever it sits in the tree,
      // not only as a direct child of the root.
      TransformationChildCard miniAgentSheet = ViewBindings.findChildViewById(rootView, id);
      if (miniAgentSheet == null) {
        break missingId;
      }

      id = R.id.sbMusicPlay;
      AppCompatSeekBar sbMusicPlay = ViewBindings.findChildViewById(rootView, id);
      if (sbMusicPlay == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tvElapsedTime;
      TextView tvElapsedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvElapsedTime == null) {
        break missingId;
      }

      id = R.id.tvSinger;
      TextView tvSinger = ViewBindings.findChildViewById(rootView, id);
      if (tvSinger == null) {
        break missingId;
      }

      id = R.id.tvSongTitle;
      ScrollTextView tvSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSongTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups; a root of another type
      // throws ClassCastException at this point, once every child has already been found.
      return new ActivityMediaPlayerBinding((ConstraintLayout) rootView, clController, clCover,
          clCoverAndControl, grpSeekBar, guidelineContent, guidelineTop, ivBackgroundTop,
          ivBackgroundTopWrapper, ivCloseDown, ivContentListIcon, ivCover, ivFakeCover, ivInfoIcon,
          ivMelonBi, ivMelonSetting, ivNext, ivPlayAndPause, ivPrev, llSongTitle, micFab,
          miniAgentLayout, miniAgentSheet, sbMusicPlay, topLayout, tvElapsedTime, tvSinger,
          tvSongTitle, tvTotalTime);
    }
    // Runs only after a break. getResourceName turns the numeric ID into its package:type/entry
    // form for the message, and itself throws Resources.NotFoundException if the ID is not in the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
