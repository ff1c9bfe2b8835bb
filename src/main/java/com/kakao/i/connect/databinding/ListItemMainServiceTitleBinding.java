/*
 * Wraps a section title row holding a title text and a more text under a ConstraintLayout root.
 * inflate builds the layout and passes it to bind, which finds both children by id. If either
 * child is absent, bind throws NullPointerException naming it.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemMainServiceTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView title;

  private ListItemMainServiceTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView more, @NonNull TextView title) {
    this.rootView = rootView;
    this.more = more;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMainServiceTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMainServiceTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps bind on the row
    // itself; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item_main_service_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMainServiceTitleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each lookup writes its id first, so after a break the id names the missing child. Example:
    // if more is found but title is not, the message names the title id.
    missingId: {
      id = R.id.more;
      TextView more = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ListItemMainServiceTitleBinding((ConstraintLayout) rootView, more, title);
    }
    // getResourceName converts the numeric id into a readable resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
