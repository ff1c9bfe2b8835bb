/*
 * Binds the driving-mode mini music player layout to the same seven typed fields as the regular
 * mini player binding: controller container, shaped cover, previous, play-pause and next icons,
 * singer and song title. The lookup order and the play-pause id are identical; only the inflated
 * layout differs, so both layouts must keep these ids and view types in step. The two bindings are
 * separate types, so code handling both players has to reach into each one's fields on its own.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.kakao.i.connect.R;

public final class FragmentMiniMusicPlayerForDrivingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clController;

  @NonNull
  public final ShapedImageView ivCover;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPauseAndPlay;

  @NonNull
  public final ImageView ivPrev;

  @NonNull
  public final TextView tvSinger;

  @NonNull
  public final TextView tvSongTitle;

  private FragmentMiniMusicPlayerForDrivingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clController, @NonNull ShapedImageView ivCover,
      @NonNull ImageView ivNext, @NonNull ImageView ivPauseAndPlay, @NonNull ImageView ivPrev,
      @NonNull TextView tvSinger, @NonNull TextView tvSongTitle) {
    this.rootView = rootView;
    this.clController = clController;
    this.ivCover = ivCover;
    this.ivNext = ivNext;
    this.ivPauseAndPlay = ivPauseAndPlay;
    this.ivPrev = ivPrev;
    this.tvSinger = tvSinger;
    this.tvSongTitle = tvSongTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMiniMusicPlayerForDrivingBinding bind(@NonNull View rootView) {
    // On a missing child view the block is left with its id still in "id".
    int id;
    missingId: {
      id = R.id.clController;
      ConstraintLayout clController = ViewBindings.findChildViewById(rootView, id);
      if (clController == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ShapedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      // Uses the snake-case id iv_pause_and_play for the camel-case field, the same id the regular
      // mini player binding reads, so a rename there affects both layouts.
      id = R.id.iv_pause_and_play;
      ImageView ivPauseAndPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPauseAndPlay == null) {
        break missingId;
      }

      id = R.id.ivPrev;
      ImageView ivPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.tvSinger;
      TextView tvSinger = ViewBindings.findChildViewById(rootView, id);
      if (tvSinger == null) {
        break missingId;
      }

      id = R.id.tvSongTitle;
      TextView tvSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSongTitle == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other root type throws ClassCastException
      // only after all seven lookups succeeded.
      return new FragmentMiniMusicPlayerForDrivingBinding((ConstraintLayout) rootView, clController,
          ivCover, ivNext, ivPauseAndPlay, ivPrev, tvSinger, tvSongTitle);
    }
    // getResourceName renders the missing int id as its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentMiniMusicPlayerForDrivingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller places getRoot() in the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiniMusicPlayerForDrivingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the driving layout with attach false; the parent, when given, only shapes the
    // root's layout params, and adding it happens below.
    View root = inflater.inflate(R.layout.fragment_mini_music_player_for_driving, parent, false);
    // A true flag with a null parent throws at addView; otherwise bind still runs on the
    // now-attached root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
