/*
 * Binds the fragment_remote_mini_guide1 layout, which holds two TextViews, an ImageView and an
 * inner ConstraintLayout under a ConstraintLayout root. The inflate overloads inflate the layout
 * and pass the result to bind. bind checks description, image, title and titleContainer in that
 * order and stops at the first id it cannot find. The fields are final and set only by the private
 * constructor, so a returned binding always has every view present.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRemoteMiniGuide1Binding implements ViewBinding {
  /**
   * Is the view given to bind, not the parent that inflate may attach it to.
   */
  private final ConstraintLayout rootView;

  public final TextView description;

  public final ImageView image;

  public final TextView title;

  /**
   * Is a second ConstraintLayout, found by id under the root, and a different object from
   * rootView.
   */
  public final ConstraintLayout titleContainer;

  private FragmentRemoteMiniGuide1Binding(ConstraintLayout rootView, TextView description,
      ImageView image, TextView title, ConstraintLayout titleContainer) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so layout params come only from the layout's own
   * root attributes.
   */
  public static FragmentRemoteMiniGuide1Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRemoteMiniGuide1Binding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passes false so that inflate returns the new root; when the caller asks for attaching,
    // addView below does it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_remote_mini_guide1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRemoteMiniGuide1Binding bind(View rootView) {
    // id holds the view being looked up; a failed lookup breaks out to report it.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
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

      // Runs only after all four lookups succeeded; the cast throws ClassCastException if the
      // tree's root is not a ConstraintLayout.
      return new FragmentRemoteMiniGuide1Binding((ConstraintLayout) rootView, description, image,
          title, titleContainer);
    }
    // id is the one that failed, so the message names it; for example, a layout lacking title
    // fails after description and image were found and reports title's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
