/*
 * Binds the fragment_remote_mini_guide2 layout: a description and a title TextView, a done Button,
 * an ImageView and an inner ConstraintLayout under a ConstraintLayout root. Either inflate
 * overload inflates the layout and calls bind, or a caller calls bind on a tree it already has.
 * bind checks the five ids in the order description, done, image, title, titleContainer and throws
 * NullPointerException naming the first one absent. Only after every check passes does the private
 * constructor store the references in final fields.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRemoteMiniGuide2Binding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView description;

  /**
   * Differs from guide1's binding by this Button; a layout without a done view of type Button
   * fails in bind.
   */
  public final Button done;

  public final ImageView image;

  public final TextView title;

  public final ConstraintLayout titleContainer;

  private FragmentRemoteMiniGuide2Binding(ConstraintLayout rootView, TextView description,
      Button done, ImageView image, TextView title, ConstraintLayout titleContainer) {
    this.rootView = rootView;
    this.description = description;
    this.done = done;
    this.image = image;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment; the caller places getRoot() in the hierarchy.
   */
  public static FragmentRemoteMiniGuide2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRemoteMiniGuide2Binding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not parent, reaches bind; attaching happens
    // in the next step.
    View root = inflater.inflate(R.layout.fragment_remote_mini_guide2, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRemoteMiniGuide2Binding bind(View rootView) {
    // id holds the view being looked up; a failed lookup breaks out to report it.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.done;
      // The cast requires a Button or a subclass of it; a view of another type under this id
      // throws ClassCastException, not the missing-view error.
      Button done = (Button) ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      ConstraintLayout titleContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view.
      return new FragmentRemoteMiniGuide2Binding((ConstraintLayout) rootView, description, done,
          image, title, titleContainer);
    }
    // Builds the message from the id that failed; for example, a tree without image reports
    // image's resource name after description and done passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
