/*
 * Binds the fragment_translate_output layout, whose ConstraintLayout root also serves as
 * contentView and holds one TextView for the translated text. Both inflate overloads pass the
 * inflated tree to bind. Only tvTranslatedText is looked up by id, so it is the only view that can
 * be reported as missing.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTranslateOutputBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind uses the root itself instead of looking up
   * a child.
   */
  public final ConstraintLayout contentView;

  public final TextView tvTranslatedText;

  private FragmentTranslateOutputBinding(ConstraintLayout rootView, ConstraintLayout contentView,
      TextView tvTranslatedText) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.tvTranslatedText = tvTranslatedText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached.
   */
  public static FragmentTranslateOutputBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTranslateOutputBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false makes inflate return the new root, which bind needs because the root becomes
    // contentView; addView attaches it afterward, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_translate_output, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTranslateOutputBinding bind(View rootView) {
    // id holds the view being looked up; a failed lookup breaks out to report it.
    int id;
    missingId: {
      // No lookup happens here, so this cast throws ClassCastException, not the missing-view
      // error, if the root is not a ConstraintLayout.
      ConstraintLayout contentView = (ConstraintLayout) rootView;

      id = R.id.tvTranslatedText;
      TextView tvTranslatedText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTranslatedText == null) {
        break missingId;
      }

      return new FragmentTranslateOutputBinding((ConstraintLayout) rootView, contentView,
          tvTranslatedText);
    }
    // Only tvTranslatedText can reach this point, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
