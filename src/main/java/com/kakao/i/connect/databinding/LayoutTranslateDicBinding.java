/*
 * Binds layout_translate_dic to a ConstraintLayout root with two ImageButtons and three TextViews,
 * and exposes the root a second time through contentView. bind looks up the five child ids in
 * order, stopping at the first missing one; contentView needs no lookup or check and is filled in
 * by a cast only after all five children are found.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for layout_translate_dic. contentView is the root, whose parent is the bottom sheet.
 */
public final class LayoutTranslateDicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCloseDictionary;

  @NonNull
  public final ImageButton btnPlayTts;

  @NonNull
  public final TextView btnWordLink;

  /**
   * getRoot() and this field return one object, so a change made through either shows in both.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final TextView tvWord;

  @NonNull
  public final TextView tvWordContent;

  private LayoutTranslateDicBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnCloseDictionary, @NonNull ImageButton btnPlayTts, @NonNull TextView btnWordLink, @NonNull ConstraintLayout contentView, @NonNull TextView tvWord, @NonNull TextView tvWordContent) {
    this.rootView = rootView;
    this.btnCloseDictionary = btnCloseDictionary;
    this.btnPlayTts = btnPlayTts;
    this.btnWordLink = btnWordLink;
    this.contentView = contentView;
    this.tvWord = tvWord;
    this.tvWordContent = tvWordContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTranslateDicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTranslateDicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned View is the ConstraintLayout root that bind casts;
    // attaching, if asked for, follows separately.
    View root = inflater.inflate(R.layout.layout_translate_dic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTranslateDicBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Five lookups run in this order; with both btnPlayTts and tvWord missing, the message names
      // btnPlayTts.
      id = R.id.btnCloseDictionary;
      ImageButton btnCloseDictionary = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDictionary == null) {
        break missingId;
      }

      id = R.id.btnPlayTts;
      ImageButton btnPlayTts = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayTts == null) {
        break missingId;
      }

      id = R.id.btnWordLink;
      TextView btnWordLink = ViewBindings.findChildViewById(rootView, id);
      if (btnWordLink == null) {
        break missingId;
      }

      id = R.id.tvWord;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      id = R.id.tvWordContent;
      TextView tvWordContent = ViewBindings.findChildViewById(rootView, id);
      if (tvWordContent == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, so it can never be the view reported as
      // missing.
      ConstraintLayout contentView = (ConstraintLayout) rootView;

      // Passes the root twice, once as rootView and once as contentView; both casts need the root
      // to be a ConstraintLayout.
      return new LayoutTranslateDicBinding((ConstraintLayout) rootView, btnCloseDictionary, btnPlayTts, btnWordLink, contentView, tvWord, tvWordContent);
    }
    // Runs only after a break, with id naming the first absent child, e.g.
    // package:id/tvWordContent when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
