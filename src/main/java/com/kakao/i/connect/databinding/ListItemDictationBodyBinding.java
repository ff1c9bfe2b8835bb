/*
 * Binds the ten child views of the list_item_dictation_body layout to public fields under a
 * ConstraintLayout root. They include text, images, a keyword RecyclerView, a progress bar, a
 * loading Group and a plain View. The inflate overloads create the view tree and pass its root to
 * bind, and bind may also be given a root made elsewhere. bind looks up the children one by one in
 * alphabetical field order and stops at the first ID that is absent. Either every field is filled
 * through the private constructor, or a NullPointerException names the missing view.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemDictationBodyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * Typed only as View, so any view class can carry this ID in the layout.
   */
  @NonNull
  public final View dropPos;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView durationImage;

  @NonNull
  public final RecyclerView keywordRv;

  /**
   * A ConstraintLayout Group is found by ID just like an ordinary child view.
   */
  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final TextView loadingMessage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView recentUpdate;

  @NonNull
  public final TextView title;

  private ListItemDictationBodyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull View dropPos, @NonNull TextView duration, @NonNull ImageView durationImage,
      @NonNull RecyclerView keywordRv, @NonNull Group loadingGroup,
      @NonNull TextView loadingMessage, @NonNull ProgressBar progressBar,
      @NonNull ImageView recentUpdate, @NonNull TextView title) {
    this.rootView = rootView;
    this.date = date;
    this.dropPos = dropPos;
    this.duration = duration;
    this.durationImage = durationImage;
    this.keywordRv = keywordRv;
    this.loadingGroup = loadingGroup;
    this.loadingMessage = loadingMessage;
    this.progressBar = progressBar;
    this.recentUpdate = recentUpdate;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDictationBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDictationBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets its layout parameters apply without adding
    // the view yet. The explicit addView below then requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_dictation_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDictationBodyBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // dropPos needs no cast beyond View, so the lookup only fails when the ID is absent, not
      // when the type differs.
      id = R.id.dropPos;
      View dropPos = ViewBindings.findChildViewById(rootView, id);
      if (dropPos == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.durationImage;
      ImageView durationImage = ViewBindings.findChildViewById(rootView, id);
      if (durationImage == null) {
        break missingId;
      }

      // findChildViewById returns the view typed by the assignment. If the view under this ID is
      // not a RecyclerView, the failure is a ClassCastException rather than the missing-view
      // exception.
      id = R.id.keywordRv;
      RecyclerView keywordRv = ViewBindings.findChildViewById(rootView, id);
      if (keywordRv == null) {
        break missingId;
      }

      id = R.id.loadingGroup;
      Group loadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (loadingGroup == null) {
        break missingId;
      }

      id = R.id.loadingMessage;
      TextView loadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recentUpdate;
      ImageView recentUpdate = ViewBindings.findChildViewById(rootView, id);
      if (recentUpdate == null) {
        break missingId;
      }

      // The last of the ten checks. If the layout lacks both durationImage and title, the error
      // names only durationImage, because the lookups stop at the first gap.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout unchecked, and the argument order must match the
      // constructor parameters exactly, because several arguments share the same type.
      return new ListItemDictationBodyBinding((ConstraintLayout) rootView, date, dropPos, duration,
          durationImage, keywordRv, loadingGroup, loadingMessage, progressBar, recentUpdate, title);
    }
    // id holds the ID from the lookup that broke out, and the label and this local share the name
    // missingId without clashing, because labels live in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
