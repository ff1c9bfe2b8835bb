/*
 * Binds the list_item_drawer_with_button layout, a ConstraintLayout root with a button text view,
 * an image and a title, to public fields. Both inflate overloads produce the view tree and pass it
 * to bind, which can also be given an existing root. bind resolves button, imageView and title in
 * that order, then either calls the private constructor or throws a NullPointerException naming
 * the first missing ID.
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

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemDrawerWithButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The button is a TextView, so the layout may use any TextView subclass under this ID.
   */
  @NonNull
  public final TextView button;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView title;

  private ListItemDrawerWithButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView button, @NonNull ImageView imageView, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.imageView = imageView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDrawerWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDrawerWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view itself, so the parent only sets layout parameters.
    // When attachToParent is true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.list_item_drawer_with_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDrawerWithButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The root cast requires a ConstraintLayout.
      return new ListItemDrawerWithButtonBinding((ConstraintLayout) rootView, button, imageView,
          title);
    }
    // id keeps the ID of the lookup that broke out, so when only title is absent the message names
    // the title ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
