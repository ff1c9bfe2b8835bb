/*
 * Binds the fragment_remote_serial layout: description and title TextViews, a Space and an inner
 * ConstraintLayout under a ConstraintLayout root. Both inflate overloads hand the inflated tree to
 * bind. bind looks up the four ids in the order description, space, title, titleContainer and
 * throws on the first one missing. The private constructor then sets each final field once.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRemoteSerialBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView description;

  /**
   * Is a Space, yet bind still requires it, so removing it from the layout makes bind throw.
   */
  public final Space space;

  public final TextView title;

  public final ConstraintLayout titleContainer;

  private FragmentRemoteSerialBinding(ConstraintLayout rootView, TextView description, Space space,
      TextView title, ConstraintLayout titleContainer) {
    this.rootView = rootView;
    this.description = description;
    this.space = space;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no container layout params.
   */
  public static FragmentRemoteSerialBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRemoteSerialBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false keeps inflate returning the new root so that bind sees the right tree; addView below
    // attaches it when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_remote_serial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRemoteSerialBinding bind(View rootView) {
    // id holds the view being looked up; a failed lookup breaks out to report it.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.space;
      // The cast needs the view under id space to be a Space; any other widget type throws
      // ClassCastException.
      Space space = (Space) ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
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

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new FragmentRemoteSerialBinding((ConstraintLayout) rootView, description, space, title,
          titleContainer);
    }
    // id holds the id that failed; for example, if description is found but space is not, the
    // message names space.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
