/*
 * Binds the fragment_translate layout: one ImageButton and two label TextViews under a
 * ConstraintLayout root. Both inflate overloads inflate the layout and pass it to bind. bind looks
 * up button, translateMainLabel1 and translateMainLabel2 in that order and throws on the first one
 * absent. On success it builds an immutable holder with the root and the three views.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTranslateBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Is an ImageButton, so the cast in bind requires that type under id button.
   */
  public final ImageButton button;

  /**
   * The two labels have separate ids, and each one is required on its own.
   */
  public final TextView translateMainLabel1;

  public final TextView translateMainLabel2;

  private FragmentTranslateBinding(ConstraintLayout rootView, ImageButton button,
      TextView translateMainLabel1, TextView translateMainLabel2) {
    this.rootView = rootView;
    this.button = button;
    this.translateMainLabel1 = translateMainLabel1;
    this.translateMainLabel2 = translateMainLabel2;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root is not attached and the caller adds it.
   */
  public static FragmentTranslateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTranslateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false keeps bind working on the new root; attaching is done by addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTranslateBinding bind(View rootView) {
    // id holds the view being looked up; a failed lookup breaks out to report it.
    int id;
    missingId: {
      id = R.id.button;
      ImageButton button = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.translateMainLabel1;
      TextView translateMainLabel1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (translateMainLabel1 == null) {
        break missingId;
      }

      id = R.id.translateMainLabel2;
      TextView translateMainLabel2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (translateMainLabel2 == null) {
        break missingId;
      }

      // Runs only once all three views were found.
      return new FragmentTranslateBinding((ConstraintLayout) rootView, button, translateMainLabel1,
          translateMainLabel2);
    }
    // id is the one that failed; for example, a layout with only translateMainLabel1 reports
    // translateMainLabel2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
